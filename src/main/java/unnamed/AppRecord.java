/*
 * Holds one app's catalogue fields, one per column that SoftCenterDbAdapter writes to and reads
 * from its app table; toString shows only id and label.
 */
package unnamed;

public class AppRecord {

    public int id;
    public long timestamp;
    public String label;
    public String company;
    public String packageName;
    public double score;
    public long downloadTimes;
    public String versionName;
    public int versionCode;
    public String iconUrl;
    public String apkUrl;
    public String checksum;
    public String signature;
    
    @Override
    public String toString() {
        return "id = " + id + " label = " + label;
    }

}
