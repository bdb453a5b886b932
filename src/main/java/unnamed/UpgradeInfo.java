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
    
    /**
     * For example, appName "Foo" gives <external storage>/360/download/Foo.apk.
     */
    public String getApkPath(){
        return Environment.getExternalStorageDirectory().getPath() +"/360/download/"+ appName + ".apk";
    }
}
