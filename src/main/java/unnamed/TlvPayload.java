package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The client part that starts every update request body: app version, version code, IMEI, model
 * and SDK level.
 */
public class TlvPayload {

    private final Context context;

    public TlvPayload(Context context) {
        this.context = context;
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeUTF("3.2.2.3105");
        out.writeInt(BuildCodes.getVersionCode());
        out.writeUTF(PackageUtils.getImei(context));
        out.writeUTF(String.valueOf(Build.MODEL));
        out.writeInt(Build.VERSION.SDK_INT);
    }
}
