/*
 * Receives a rank reply's data object, or null on a non-zero retcode; returning false makes
 * requestRank return 99.
 */
package unnamed;

import org.json.JSONObject;

public interface RankResultListener {
    public boolean handleData(JSONObject jsonData);
}
