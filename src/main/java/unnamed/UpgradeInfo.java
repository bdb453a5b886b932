package unnamed;

import android.os.Environment;

import com.qihoo360.mobilesafe.service.DownloadAndInstallService;

/**
 * A new instance starts with state 0. The other fields stay at their defaults until set.
 */
public class UpgradeInfo
{
	final DownloadAndInstallService service;

	public UpgradeInfo(DownloadAndInstallService service) {
		this.service = service;
		state = 0;
	}

	public int state;
	public String appName;
	public int progress;
	public String downloadUrl;
	public String version;
	public int versionCode;
	public long fileSize;
	/** The client that asked for the download (it hears the state broadcasts). */
	public String clientName;
	/** The download service's id for the download, -1 while it waits for that service. */
	public int taskId;
    
    /**
     * For example, appName "Foo" gives <external storage>/360/download/Foo.apk.
     */
    public String getApkPath(){
        return Environment.getExternalStorageDirectory().getPath() +"/360/download/"+ appName + ".apk";
    }
}
