/*
 * Rebuilds a page of search results from a Bundle: the keyword, the paging values, the total
 * count, and SearchAppInfo entries stored as nested Bundles under consecutive index keys.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

public class SearchResult extends BaseInfo {
    public String keyword;
    public int start;
    public int count;
    public int totalResultCount;
    /**
     * A raw list. Every entry added by fromBundle is a SearchAppInfo.
     */
    public ArrayList results;

    public static SearchResult fromBundle(Bundle bundle) {
        SearchResult searchResult = new SearchResult();
        searchResult.keyword = bundle.getString("keyword");
        searchResult.start = bundle.getInt("start");
        // count is taken from the Bundle as stored, not from the number of entries found below.
        searchResult.count = bundle.getInt("count");
        searchResult.totalResultCount = bundle.getInt("total_result_count");
        searchResult.results = new ArrayList();
        int searchAppInfoIndex = 0;
        // Reads "0", "1", and so on, and stops at the first missing key. For example, keys 0, 1
        // and 3 yield two results, and key 3 is never read.
        while(true) {
            Bundle searchAppInfoBundle = bundle.getBundle(String.valueOf(searchAppInfoIndex));
            if(searchAppInfoBundle!=null) {
                searchResult.results.add(SearchAppInfo.fromBundle(searchAppInfoBundle));
                searchAppInfoIndex++;
            } else {
                break;
            }
        }

        return searchResult;
    }
}
