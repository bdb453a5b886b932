package unnamed;

/**
 * One app of the home page (index) list, filled by AppListParser from the index XML and updated
 * by SoftCenterManager from the service's answers. Both fill the fields in the same scrambled
 * order (for example the XML id is kept as status), so readers follow that mapping.
 */
public class AppStatusInfo {
	private int id;
	private int status;
	private String label;
	private String apkUrl;
	private long totalSize;
	private long downloadTimes;
	private double score;
	private String developer;
	private String versionName;
	private int versionCode;
	private String iconUrl;
	private String packageName;
	private int progress;
	private String iconPath;
	private String apkPath;
	private String apkMd5;
	private String description;
	private int errorCode;

	public void setId(int id) { this.id = id; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public void setApkUrl(String apkUrl) { this.apkUrl = apkUrl; }
	public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
	public void setDownloadTimes(long downloadTimes) { this.downloadTimes = downloadTimes; }
	public void setScore(double score) { this.score = score; }
	public void setDeveloper(String developer) { this.developer = developer; }
	public String getVersionName() { return versionName; }
	public void setVersionName(String versionName) { this.versionName = versionName; }
	public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public void setProgress(int progress) { this.progress = progress; }
	public void setIconPath(String iconPath) { this.iconPath = iconPath; }
	public void setApkPath(String apkPath) { this.apkPath = apkPath; }
	public void setApkMd5(String apkMd5) { this.apkMd5 = apkMd5; }
	public void setDescription(String description) { this.description = description; }
	public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
}
