/*
 * Refreshes four catalogue XML files in two stages. updateAll downloads the files in parallel
 * through XmlFileWriter into the files/update directory, giving each a .tmp path and a final .xml
 * path. It hands the futures to an XmlUpdateWaiter. applyUpdates later copies each staged .xml
 * into the files directory and deletes the staged copy. init must run first, since every path is
 * built from context.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class SoftCenterXmlUpdater {

    Context context;

    public void init(Context context) {
        // The application context lives as long as the process, so holding it does not keep an
        // activity alive.
        this.context = context.getApplicationContext();
    }

    public void updateAll(boolean affectUpdateTime) {
        startDownloads(affectUpdateTime);
    }

    private void startDownloads(boolean affectUpdateTime) {

        List futures = new ArrayList();
        // A new pool is made for each call. Shutting it down right after the four submits lets
        // those tasks finish, accepts no more work, and lets its threads exit once the downloads
        // are done.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();

        futures.add(executor.submit(new XmlFileWriter(this, "http://update.example/pop/tablet/data/soft_center_necessary_320.xml", context.getFilesDir() + "/update/soft_center_necessary_320.tmp", context.getFilesDir() + "/update/soft_center_necessary_320.xml")));
        futures.add(executor.submit(new XmlFileWriter(this, "http://update.example/pop/tablet/data/soft_center_game_320.xml", context.getFilesDir() + "/update/soft_center_game_320.tmp", context.getFilesDir() + "/update/soft_center_game_320.xml")));
        futures.add(executor.submit(new XmlFileWriter(this, "http://update.example/pop/tablet/data/soft_center_app_320.xml", context.getFilesDir() + "/update/soft_center_app_320.tmp", context.getFilesDir() + "/update/soft_center_app_320.xml")));
        futures.add(executor.submit(new XmlFileWriter(this, "http://update.example/pop/tablet/data/soft_center_index_320.xml", context.getFilesDir() + "/update/soft_center_index_320.tmp", context.getFilesDir() + "/update/soft_center_index_320.xml")));
        executor.shutdown();
        // The waiter receives the futures and the affectUpdateTime flag; updateAll itself never
        // blocks on the futures.
        XmlUpdateWaiter waiter = new XmlUpdateWaiter(this, futures, affectUpdateTime);
        waiter.start();
    }

    /**
     * Each file is moved separately, so one failed copy does not stop the others.
     */
    public void applyUpdates() {
        moveFile(context.getFilesDir() + "/update/soft_center_necessary_320.xml", context.getFilesDir() + "/soft_center_necessary_320.xml");
        moveFile(context.getFilesDir() + "/update/soft_center_game_320.xml", context.getFilesDir() + "/soft_center_game_320.xml");
        moveFile(context.getFilesDir() + "/update/soft_center_app_320.xml", context.getFilesDir() + "/soft_center_app_320.xml");
        moveFile(context.getFilesDir() + "/update/soft_center_index_320.xml", context.getFilesDir() + "/soft_center_index_320.xml");
    }

    /**
     * Copies in 1 KB chunks rather than renaming. The source is deleted only when reading,
     * writing, flushing and closing all succeeded. If a failure happens after the destination was
     * opened, the partial destination is deleted. If opening the source or destination fails
     * first, bo stays null and any existing destination is left untouched.
     */
    private void moveFile(String srcPath, String destPath) {
        BufferedInputStream bi = null;
        BufferedOutputStream bo = null;
        File srcFile = new File(srcPath);
        File destFile = new File(destPath);
        boolean copied = true;
        try {
            bi = new BufferedInputStream(new FileInputStream(srcFile));
            bo = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] b = new byte[1024];
            int len;
            while ((len = bi.read(b)) != -1) {
                bo.write(b, 0, len);
            }
        } catch (Exception e) {
            copied = false;
            Log.e("SoftCenterXMLUpdateManager", "", e);
        } finally {
            try {
                if (bi != null) {
                    bi.close();
                }
                if (bo != null) {
                    bo.flush();
                    bo.close();
                }
            } catch (Exception e) {
                copied = false;
                Log.e("SoftCenterXMLUpdateManager", "", e);
            }
        }
        if (copied) {
            srcFile.delete();
        } else if (bo != null) {
            destFile.delete();
        }
    }

}
