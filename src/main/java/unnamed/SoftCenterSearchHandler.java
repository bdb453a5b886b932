package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.softmgr.SoftCenterSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's answers from AppCenterService and the download receiver: 23/24 a page of
 * results or its failure, 26 the suggestions, 17 an app's details, 101 its icon, 301 and
 * 510-513 a download's state, 900 an install in progress.
 */
public class SoftCenterSearchHandler extends Handler {

	final SoftCenterSearch search;

	public SoftCenterSearchHandler(SoftCenterSearch search) {
		this.search = search;
	}

	@Override
	public void handleMessage(Message msg) {
		SoftCenterClient client = SoftCenterSearch.getClient(search);
		SoftCenterSearchAdapter adapter = SoftCenterSearch.getSearchAdapter(search);
		if (client == null || adapter == null) {
			return;
		}
		Bundle data = msg.getData();
		switch (msg.what) {
		case 23: {
			SearchResult result = SearchResult.fromBundle(data);
			// A late page of an older keyword is dropped.
			if (!SoftCenterSearch.getKeyword(search).equals(result.keyword)) {
				return;
			}
			for (Object o : result.results) {
				SearchAppInfo info = (SearchAppInfo) o;
				if (client.addItem(info)) {
					((AppItem) client.getItemsByName().get(info.id)).apkStatus = info.apkStatus;
					client.requestDetails(info.id);
				}
			}
			adapter.setData(client.getItemsByName());
			search.onResults(result.start, result.results.size(), result.totalResultCount);
			break;
		}
		case 24:
			search.onSearchError();
			break;
		case 26: {
			client.clearIndexed();
			List<String> words = new ArrayList<String>();
			for (Object o : SearchResult.fromBundle(data).results) {
				if (client.addIndexedItem((SearchAppInfo) o)) {
					words.add(((SearchAppInfo) o).label);
				}
			}
			search.showSuggestions(words);
			break;
		}
		case 17:
			client.getIdFromBundle(data);
			adapter.notifyDataSetChanged();
			break;
		case 101:
			client.updateIconPath(data);
			adapter.notifyDataSetChanged();
			break;
		case 301:
		case 510:
		case 511:
		case 512:
		case 513:
			if (client.updateStatus(DownloadTaskInfo.fromBundle(data))) {
				adapter.notifyDataSetChanged();
			}
			break;
		case 900: {
			AppItem item = (AppItem) client.getItemsByName().get(AppInfo2.fromBundle(data).id);
			if (item != null) {
				item.apkStatus = 7;
				adapter.notifyDataSetChanged();
			}
			break;
		}
		default:
			break;
		}
	}
}
