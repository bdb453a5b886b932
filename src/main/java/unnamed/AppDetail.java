/*
 * Mutable holder for one app's details: identity, version, rating, download count, the remote and
 * local locations of its icon and installer, and download progress, status and error code. Every
 * accessor reads or writes its field directly, with no checks and no derived values, so whatever a
 * caller stores is returned unchanged.
 */
package unnamed;

/**
 * 应用详情信息
 */
public class AppDetail {
    /**
     * Numeric fields start at 0 and String fields at null until their setter is called.
     */
    private int id;
    private String label;
    private String packageName;
    private String description;
    /** 大小 */
    private long totalSize;
    /** 评分 */
    private double score;
    /**
     * The integer version and the display version are set separately, and nothing here keeps the
     * two consistent.
     */
    private int versionCode;
    private String versionName;
    private String developer;
    /** 下载次数 */
    private long downloadTimes;
    // 图标的下载路径
    private String iconUrl;
    // 图标的本地路径
    private String iconPath;
    // 安装包的下载路径
    private String apkUrl;
    // 安装包的本地路径
    private String apkPath;
    /** 下载进度 */
    private int progress;
    /** 应用状态 */
    private int status;
    /** 错误码 */
    private int errorCode;
    // 安装包文件的MD5值
    private String apkMd5;
    /**
     * @return the label
     */
    public String getLabel() {
        // Returns null if setLabel has not been called yet.
        return this.label;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return this.packageName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @param apkUrl
     *            the apkUrl to set
     */
    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * No range check is made, so negatives or values above 100 are stored exactly as given.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(int status) {
        // The status and error code are bare ints, and this class gives them no meaning of its
        // own.
        this.status = status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return the apkUrl
     */
    public String getApkUrl() {
        return this.apkUrl;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return this.status;
    }

    public int getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Score is a double and is returned exactly as stored, with no rounding or scaling.
     */
    public double getScore() {
        return score;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Size is a long, so values above Integer.MAX_VALUE fit without overflow.
     */
    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getDownloadTimes() {
        return downloadTimes;
    }

    public void setDownloadTimes(long downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
