/*
 * Runs an HttpRequest2 built from content, whose download writes into a stream opened on filePath,
 * then moves that file to targetPath once the request has reported success. writeFile does the
 * work, and call lets an executor run it as a Callable. The request reports back through the
 * DownloadListener3 callbacks, and only onOk changes state. The old target is deleted before the
 * request starts, so after a failed run no file remains at targetPath.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * XML文件写入类
 * 将xml内容写入指定位置的本地文件
 *
 */
class XmlFileWriter implements Callable, DownloadListener3 {
    /**
     * 文件内容完整
     */
    boolean renameOnDone;
    
    /**
     * 文件写入目标路径
     */
    String targetPath;
    
    /**
     * 文件临时写入路径
     */
    String filePath;
    
    /**
     * Passed unchanged to the HttpRequest2 constructor.
     */
    String content;
    
    /**
     * XML更新者
     */
    final SoftCenterXmlUpdater owner;
    
    /**
     * renameOnDone starts false, so the file is moved to targetPath only after onOk.
     */
    public XmlFileWriter(SoftCenterXmlUpdater owner, String content, String filePath, String targetPath) {
        this.owner = owner;
        this.renameOnDone = false;
        this.content = content;
        this.filePath = filePath;
        this.targetPath = targetPath;
    }
    
    /**
     * 开始将xml内容写到文件
     */
    public Void writeFile() {
        File file = new File(filePath);
        File target = new File(targetPath);
        
        final File dir = file.getParentFile();
        // Creates missing parent directories so the FileOutputStream below can open filePath.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        FileOutputStream os = null;
        try {
            target.delete();
            os = new FileOutputStream(file);
            HttpRequest2 request = new HttpRequest2(content);
            request.setListener(this);
            request.download(os);
        } catch (FileNotFoundException e) {
            Log.e("SoftCenterXMLUpdateManager", "", e);
        } finally {
            // The stream is flushed and closed in finally, before any rename, so the renamed file
            // holds everything the request wrote.
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    Log.e("SoftCenterXMLUpdateManager", "", e);
                }
            }
        }
        
        // renameOnDone becomes true only through onOk; without it the file stays at
        // filePath.
        if (renameOnDone) {
            file.renameTo(target);
        }
        return null;
    }
    
    @Override
    public Object call() {
        return writeFile();
    }
    
    @Override
    public void onError(int resCode) {
    }
    
    @Override
    public void onProgress(int len, long offset, long max) {
    }
    
    @Override
    public void onOk() {
        renameOnDone = true;
    }
    
    @Override
    public void onStop() {
    }
    
    @Override
    public void onStart() {
    }
}
