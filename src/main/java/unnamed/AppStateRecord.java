/*
 * Holds one row of the app state table that SoftCenterDbAdapter saves and loads.
 */
package unnamed;

/**
 * 纪录App的状态
 * 
 */
public class AppStateRecord {

    public int id;
    public String label;
    public int versionCode;
    public int state;
    
    @Override
    public String toString() {
        return "id = " + id + " label = " + label;
    }

}
