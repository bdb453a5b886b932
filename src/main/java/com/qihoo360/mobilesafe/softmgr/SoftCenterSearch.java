package com.qihoo360.mobilesafe.softmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.service.AppCenterService;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.AppItem;
import unnamed.FileUtils;
import unnamed.ImageLoader;
import unnamed.RootUtils;
import unnamed.SearchCallback;
import unnamed.SoftCenterClient;
import unnamed.SoftCenterSearchAdapter;
import unnamed.SoftCenterSearchConnection;
import unnamed.SoftCenterSearchHandler;
import unnamed.SoftCenterSearchReceiver;
import unnamed.SoftCenterSearchTouchListener;

/**
 * 软件中心搜索：空输入时显示推荐词，输入关键字后分页搜索，结果行可下载、安装、暂停、打开。
 */
public class SoftCenterSearch extends PadScrollActivity {

	/** Results asked for at a time. */
	private static final int PAGE = 20;

	private final Handler handler = new SoftCenterSearchHandler(this);
	private final Messenger incomingMessenger = new Messenger(handler);
	private Messenger serviceMessenger;
	private SoftCenterClient client;
	private ImageLoader imageLoader;
	private SoftCenterSearchAdapter searchAdapter;

	private EditText searchInput;
	private ListView resultList;
	private TextView loadMoreText;
	private TextView emptyText;
	private LinearLayout suggestions;

	private String keyword = "";
	private int loaded;
	private int total;
	private boolean noNetwork;
	private boolean rootActive;

	private final ServiceConnection connection = new SoftCenterSearchConnection(this);
	private final BroadcastReceiver receiver = new SoftCenterSearchReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_center_search);
		LinearLayout parent = (LinearLayout) findViewById(R.id.id_sc_search_parent);
		searchInput = (EditText) findViewById(R.id.id_sc_search_input);
		resultList = (ListView) findViewById(R.id.id_sc_search_list);
		emptyText = (TextView) findViewById(R.id.id_sc_search_empty);
		suggestions = (LinearLayout) findViewById(R.id.id_sc_search_suggestions);
		loadMoreText = new TextView(this);
		loadMoreText.setPadding(16, 16, 16, 16);
		loadMoreText.setText(R.string.appcenter_search_load_more);
		loadMoreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retryLoadMore(SoftCenterSearch.this);
			}
		});
		resultList.addFooterView(loadMoreText, null, false);
		resultList.setOnTouchListener(new SoftCenterSearchTouchListener(this));
		findViewById(R.id.id_sc_search_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSearch(SoftCenterSearch.this);
			}
		});
		addTitle(parent, "SoftCenterSearch");
		showResults(false);

		IntentFilter filter = new IntentFilter();
		filter.addAction("get_apk_on_progress");
		filter.addAction("get_apk_on_ok");
		filter.addAction("get_apk_on_stop");
		filter.addAction("get_apk_on_error");
		filter.addAction("install_apk_on_progress");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getApplicationContext().registerReceiver(receiver, filter);
		RootUtils.registerCallback(getApplicationContext(), new SearchCallback(this, handler));
		FileUtils.bindService(getApplicationContext(), AppCenterService.class, null, connection, BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getApplicationContext().unregisterReceiver(receiver);
		FileUtils.unbindService("SoftCenterSearch", getApplicationContext(), connection);
		serviceMessenger = null;
	}

	/** 开始下载 */
	public void startDownload(AppItem item) {
		// 4: a download started from the search
		if (client != null && client.requestDownload(item, 4) == 3) {
			setNoNetwork(this, true);
			Toast.makeText(this, R.string.software_net_error, Toast.LENGTH_SHORT).show();
		}
	}

	/** 安装 */
	public void installApp(AppItem item) {
		if (client != null) {
			client.sendAppStatus(item);
		}
	}

	/** A reply page of results: the list grows, the load-more row shows while more are left. */
	public void onResults(int start, int count, int totalCount) {
		loaded = start + count;
		total = totalCount;
		loadMoreText.setText(R.string.appcenter_search_load_more);
		loadMoreText.setVisibility(loaded < total ? View.VISIBLE : View.GONE);
		emptyText.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
		showResults(true);
	}

	/** A failed page: the first one shows the error in place of the list, a later one on its row. */
	public void onSearchError() {
		if (loaded > 0) {
			loadMoreText.setText(R.string.soft_center_search_load_more_error);
		} else {
			emptyText.setText(R.string.software_net_error);
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	/** The suggestions: each word searches for itself. */
	public void showSuggestions(Iterable<String> words) {
		suggestions.removeAllViews();
		for (final String word : words) {
			TextView view = new TextView(this);
			view.setPadding(16, 16, 16, 16);
			view.setText(word);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchInput.setText(word);
					startSearch(SoftCenterSearch.this);
				}
			});
			suggestions.addView(view);
		}
	}

	private void showResults(boolean results) {
		suggestions.setVisibility(results ? View.GONE : View.VISIBLE);
		resultList.setVisibility(results ? View.VISIBLE : View.GONE);
		if (!results) {
			emptyText.setVisibility(View.GONE);
		}
	}

	// Accessors for the helpers in package unnamed.
	public static Context getContext(SoftCenterSearch s) { return s; }
	public static Handler getHandler(SoftCenterSearch s) { return s.handler; }
	/** The messenger the service answers to. */
	public static Messenger getMessenger(SoftCenterSearch s) { return s.incomingMessenger; }
	/** The service's messenger, set on each connect. */
	public static void setMessenger(SoftCenterSearch s, Messenger m) { s.serviceMessenger = m; }
	public static Messenger getIconLoader(SoftCenterSearch s) { return s.serviceMessenger; }
	public static SoftCenterClient getClient(SoftCenterSearch s) { return s.client; }
	public static void setClient(SoftCenterSearch s, SoftCenterClient c) { s.client = c; }
	public static ImageLoader getImageLoader(SoftCenterSearch s) { return s.imageLoader; }
	public static void setImageLoader(SoftCenterSearch s, ImageLoader l) { s.imageLoader = l; }
	public static SoftCenterSearchAdapter getSearchAdapter(SoftCenterSearch s) { return s.searchAdapter; }
	public static void setSearchAdapter(SoftCenterSearch s, SoftCenterSearchAdapter a) { s.searchAdapter = a; }
	public static ListView getResultList(SoftCenterSearch s) { return s.resultList; }
	public static EditText getSearchInput(SoftCenterSearch s) { return s.searchInput; }
	public static TextView getLoadMoreText(SoftCenterSearch s) { return s.loadMoreText; }
	public static String getKeyword(SoftCenterSearch s) { return s.keyword; }
	public static void setNoNetwork(SoftCenterSearch s, boolean b) { s.noNetwork = b; }
	public static void setLoadingState(SoftCenterSearch s, boolean b) { s.rootActive = b; }

	/** Searches the input from its first result; an empty input asks for suggestions. */
	public static void startSearch(SoftCenterSearch s) {
		if (s.client == null) {
			return;
		}
		s.keyword = s.searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(s.keyword)) {
			s.showResults(false);
			s.client.requestSuggestions(s.keyword);
			return;
		}
		s.loaded = 0;
		s.client.clearItems();
		if (s.searchAdapter != null) {
			s.searchAdapter.setData(s.client.getItemsByName());
		}
		s.emptyText.setText(R.string.appcenter_search_empty);
		s.client.requestSearch(s.keyword, 0, PAGE);
	}

	/** Asks for the next page of the current keyword. */
	public static void retryLoadMore(SoftCenterSearch s) {
		if (s.client != null && !TextUtils.isEmpty(s.keyword)) {
			s.loadMoreText.setText(R.string.appcenter_search_loading);
			s.client.requestSearch(s.keyword, s.loaded, PAGE);
		}
	}

	/** A touch on the results puts the keyboard away. */
	public static void onListTouched(SoftCenterSearch s) {
		InputMethodManager imm = (InputMethodManager) s.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(s.searchInput.getWindowToken(), 0);
	}
}
