/*
 * Document start and end callbacks; onEnd receives the parsed items map.
 */
package unnamed;

import java.util.LinkedHashMap;

public interface ItemListener {
    void onStart();
    
    void onEnd(LinkedHashMap map);
}
