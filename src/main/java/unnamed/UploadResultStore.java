package unnamed;

import android.content.Context;

import com.qihoo360.mobilesafe.updatev3.model.UploadFileInfo;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Appends the records of the uploaded files to files/upload_result.
 */
public class UploadResultStore {

    public static void save(Context context, List uploaded) {
        FileOutputStream out = null;
        try {
            out = context.openFileOutput("upload_result", Context.MODE_APPEND);
            for (Object info : uploaded) {
                ((UploadFileInfo) info).write(out);
            }
        } catch (Exception e) {
            FileUtils.log("UploadResultStore", "", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
