/*
 * Plain holder for a CID and eleven integer feature flags that GlobalConfig fills from gc.rc. Each
 * flag has a key method, a getter and a setter. The key method gives the name used both in the
 * settings file and in the "gc_key_" preference keys. All flags start at 1 except downloadStat,
 * which starts at 0, and cid stays 0 until GlobalConfig sets it.
 */
package unnamed;

public class GlobalInfo {

    private int cid;
    private int exam = 1;
    private int sysclear = 1;
    private int netmgr = 1;
    private int malware = 1;
    private int appmgr = 1;
    private int power = 1;
    private int sysdetect = 1;
    private int settings = 1;
    private int feedback = 1;
    private int root = 1;
    /**
     * The only flag off by default, which matches the default 0 used by isDownloadStatEnabled.
     */
    private int downloadStat = 0;

    /**
     * Key strings must match the names in gc.rc exactly, because loadSettings compares them with
     * equals. Changing one also renames its stored preference.
     */
    protected String examKey() {
        return "exam";
    }

    protected String sysclearKey() {
        return "sysclear";
    }

    protected String netmgrKey() {
        return "netmgr";
    }

    protected String malwareKey() {
        return "malware";
    }

    protected String appmgrKey() {
        return "appmgr";
    }

    protected String powerKey() {
        return "power";
    }

    protected String sysdetectKey() {
        return "sysdetect";
    }

    protected String settingsKey() {
        return "settings";
    }

    protected String feedbackKey() {
        return "feedback";
    }

    protected String rootKey() {
        return "root";
    }

    protected String downloadStatKey() {
        // The key is all lowercase, unlike the field name.
        return "downloadstat";
    }

    protected int getCid() {
        return cid;
    }

    protected void setCid(int cid) {
        this.cid = cid;
    }

    protected int getExam() {
        return exam;
    }

    protected void setExam(int exam) {
        this.exam = exam;
    }

    protected int getSysclear() {
        return sysclear;
    }

    protected void setSysclear(int sysclear) {
        this.sysclear = sysclear;
    }

    protected int getNetmgr() {
        return netmgr;
    }

    protected void setNetmgr(int netmgr) {
        this.netmgr = netmgr;
    }
    
    protected int getMalware() {
        return malware;
    }

    protected void setMalware(int malware) {
        this.malware = malware;
    }

    protected int getAppmgr() {
        return appmgr;
    }

    protected void setAppmgr(int appmgr) {
        this.appmgr = appmgr;
    }

    protected int getPower() {
        return power;
    }

    /**
     * applyModeTwo calls this to force power to 0 after the file has been read.
     */
    protected void setPower(int power) {
        this.power = power;
    }

    protected int getSysdetect() {
        return sysdetect;
    }

    protected void setSysdetect(int sysdetect) {
        this.sysdetect = sysdetect;
    }

    protected int getSettings() {
        return settings;
    }

    protected void setSettings(int settings) {
        this.settings = settings;
    }

    protected int getFeedback() {
        return feedback;
    }

    protected void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    protected int getRoot() {
        return root;
    }

    /**
     * applyModeOne calls this to force root to 0 after the file has been read.
     */
    protected void setRoot(int root) {
        this.root = root;
    }

    protected int getDownloadStat() {
        return downloadStat;
    }

    protected void setDownloadStat(int downloadStat) {
        this.downloadStat = downloadStat;
    }

    /**
     * Lists cid and each flag as name=value after the prefix "GlobalInfo() ". For example, it
     * gives "GlobalInfo() , cid=-1, exam=1, ..." with downloadstat last.
     */
    @Override
    public String toString() {
        StringBuffer values = new StringBuffer();
        values.append("GlobalInfo() ");
        values.append(", cid=").append(getCid());
        values.append(", exam=").append(getExam());
        values.append(", sysclear=").append(getSysclear());
        values.append(", netmgr=").append(getNetmgr());
        values.append(", malware=").append(getMalware());
        values.append(", appmgr=").append(getAppmgr());
        values.append(", power=").append(getPower());
        values.append(", sysdetect=").append(getSysdetect());
        values.append(", settings=").append(getSettings());
        values.append(", feedback=").append(getFeedback());
        values.append(", root=").append(getRoot());
        values.append(", downloadstat=").append(getDownloadStat());

        return values.toString();
    }

}
