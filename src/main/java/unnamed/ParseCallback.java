/*
 * Progress callbacks from AppListParser: start, each handled item key, then the final maps.
 */
package unnamed;

import java.util.LinkedHashMap;

public interface ParseCallback {
    void onStart();
    
    void onItem(String s);
    
    void onDone(LinkedHashMap gameListMap, LinkedHashMap gameNameMap);
}
