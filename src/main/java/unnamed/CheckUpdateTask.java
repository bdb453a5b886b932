package unnamed;

import android.os.AsyncTask;

import com.qihoo360.mobilesafe.support.NativeManager;
import com.qihoo360.mobilesafe.updatev3.model.DownloadPackageInfo;
import com.qihoo360.mobilesafe.updatev3.model.UpiniParsedResult;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Asks the update server (UrlUpdate + [update] checkupdate) what changed since the client's latest
 * timestamp. The body is the TlvPayload followed by that timestamp (UTF). The answer is the new
 * timestamp (UTF), then the length (int) and bytes of an update ini (see NativeManager), whose
 * lists and first package UpdateManager then works through.
 */
public class CheckUpdateTask extends AsyncTask<Void, Void, UpdateException> {

    private final UpdateManager manager;

    public CheckUpdateTask(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onPreExecute() {
        manager.notifyStatus(0);
    }

    @Override
    protected UpdateException doInBackground(Void... params) {
        TlvUploadTask request = new TlvUploadTask(manager, 3, "checkupdate.dat") {
            @Override
            protected void writePayload(DataOutputStream out) {
                String timestamp = UpdateManager.getLatestTimestamp(manager.getContext());
                try {
                    out.writeUTF(timestamp != null ? timestamp : "");
                } catch (IOException e) {
                    onError(-51, e.getMessage());
                }
            }

            @Override
            protected boolean readPayload(DataInputStream in) throws IOException {
                String timestamp = in.readUTF();
                byte[] ini = new byte[in.readInt()];
                in.readFully(ini);
                File file = new File(manager.getCachePath(), manager.getIniUrl());
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(ini);
                } finally {
                    out.close();
                }
                UpiniParsedResult result = NativeManager.parseUpdateIni(file.getAbsolutePath());
                if (result == null) {
                    errorCode = -3;
                    return false;
                }
                manager.setConfig("timestamp", timestamp);
                manager.setDownloadList(result.getDownloadFiles());
                manager.setDeleteList(result.getDeleteFiles());
                manager.setUploadList(result.getUploadFiles());
                ArrayList packages = result.getDownloadPackages();
                if (!packages.isEmpty()) {
                    DownloadPackageInfo info = (DownloadPackageInfo) packages.get(0);
                    manager.setConfigEntry("SysUpdate", "url", info.getUrl());
                    manager.setConfigEntry("SysUpdate", "version", info.getVersion());
                    manager.setConfigEntry("SysUpdate", "size", String.valueOf(info.getSize()));
                    manager.setConfigEntry("SysUpdate", "force", String.valueOf(info.getForce()));
                    if (info.getDescription().length() > 0) {
                        manager.setConfigEntry("SysUpdate", "description", info.getDescription());
                    }
                    manager.setConfigEntry("SysUpdate", "md5", info.getMd5());
                }
                return true;
            }
        };
        boolean ok = request.execute(DeviceInfoUtils.createHttpClient(
                DeviceInfoUtils.getProxy(manager.getContext(), manager.getConfigStore())));
        return ok ? null : request;
    }

    @Override
    protected void onPostExecute(UpdateException error) {
        if (error == null) {
            manager.onFileListReady();
        } else {
            manager.notifyError(error);
        }
    }
}
