/*
 * Sorts catalogue items into named categories. setListener starts a NecessaryLoadThread, whose
 * parse fills nameList, packagesByName and loadedNames through LoaderCallback and reports to the
 * listener. indexAllItems and addItemsFromMessage then place each AppItem into a per-category
 * SparseArray keyed by id, stored in itemsByName. findPackageById and findPackageByUpdate search
 * those arrays in loadedNames order, update the first matching item, and return its category name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 软件中心数据管理器
 * @dependence SoftCenterListener
 * @dependence ItemList
 * @dependence AppItem
 * @dependence CategoryXmlParser
 * @dependence ServiceClient
 */

public class SoftCenterDataManager extends ServiceClient {
	/**
	 * 构造方法无实际用途，主要作用为传入当前Context
	 * @param context
	 */
	public SoftCenterDataManager(Context context, Messenger mClienMessenger, Messenger mServiceMessenger) {
		super(context, mClienMessenger, mServiceMessenger);
		// The parse thread later uses this application context, not the context passed in.
		appContext = context.getApplicationContext();
	}
	
	NecessaryLoadThread necessaryLoader;//子线程
	Context appContext;//上下文
	SoftCenterListener listener;//消息监听器
	private HashMap itemsByName = new HashMap();//各分类下内容的集合
	HashMap packagesByName;//一级索引中的项目的集合
	ArrayList nameList = new ArrayList();//分类的名字的列表
	ArrayList loadedNames = new ArrayList();//已完成解析的分类的名字的集合
	
	/**
	 * 设置监听器，并一次性运行子线程解析索引文件
	 * @param listener
	 */
	public void setListener(SoftCenterListener listener) {
		// The listener is set before the thread starts, so the parse's callbacks see it. A call
		// made while necessaryLoader is still set only swaps the listener. Once the thread clears
		// the field, the next call parses again.
		this.listener = listener;
		// 子线程解析索引文件
		if (necessaryLoader == null) {
			necessaryLoader = new NecessaryLoadThread(this);
			necessaryLoader.start();
		}
	}
	
	/**
	 *	获取已加载的分类名列表 
	 * @return
	 */
	public ArrayList getLoadedNames() {
		return loadedNames;
	}
	
	/**
	 *	根据分类名获取该分类的列表
	 * @param name 分类名
	 * @return 
	 */
	public SparseArray getItemsByName(String name) {
		// Returns null for a category that has no items placed in it yet.
		return (SparseArray) itemsByName.get(name);
	}

	/**
	 *	获取分类数组 
	 * @return
	 */
	private String[] getNameArray() {
		String[] array;
		// Gives an empty array, not null, before any parse has filled nameList.
		if (nameList == null || nameList.size() == 0) {
			array = new String[0];
		} else {
			array = new String[nameList.size()];
			for (int i = 0 ; i < nameList.size(); i++) {
				array[i] = (String) nameList.get(i);
			}
		}
		return array;
	}

	/**
	 * 解析索引文件，结果通过LoaderCallback回调
	 * @param context
	 * @param fileName
	 */
	final void loadIndexFile(Context context, String fileName) {
		// An exception from the parse is printed and not passed to the listener. The stream is
		// closed in finally either way.
		InputStream stream = null;
		try {
			CategoryXmlParser loader = new CategoryXmlParser();
			// The callback gets the parser itself so that onFinish can read its ids and
			// categories.
			loader.setListener(new LoaderCallback(this, loader));
			stream = openStream(context, fileName);
			loader.parse(context, stream);
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	
	/**
	 * 发送消息通知UI绘制分类
	 */
	public void sendNameList() {
		// Posts the category names under code 7. The array is empty until a parse has finished.
		sendMessage(7, getNameArray());
	}
	
	/**
	 * 根据message内的bundle和servicemessenger添加项目到分类
	 * @param message
	 */
	public void addItemsFromMessage(Message message) {
		if (message == null || message.getData() == null) 
			return;
		Bundle bundle = message.getData();
		ItemList list = ItemList.fromBundle(bundle);
		// Expects the nested layout that ItemList reads, with items under "0", "1" and so on.
		for (AppItem item : (ArrayList<AppItem>) list.items) 
			indexItem(item);
	}
	
	/**
	 * 遍历一级索引，为所有项目寻找位置
	 * 不要启动在主线程
	 */
	public void indexAllItems() {
		// Does nothing until a finished parse has set packagesByName. Each value must be a list of
		// AppItem.
		if (packagesByName == null) 
			return;
		Set<String> keySet = packagesByName.keySet();
		for (String key : keySet) {
			ArrayList list = (ArrayList) packagesByName.get(key);
			if (list != null) 
				for (AppItem item : (ArrayList<AppItem>) list) 
					indexItem(item);
		}
	}
	
	/**
	 * 为项目寻找位置的实现方法，提供纠错
	 * @param item
	 * @return
	 */
	private String indexItem(AppItem item) {
		// Places the item in every loaded category whose name equals its categoryName. It also
		// places it where both names start, before the first ':', with "游戏". Trace for item
		// "游戏:益智" with loaded names ["游戏:动作", "游戏:益智", "工具"]: it goes into the first by prefix and
		// the second by exact match, not the third. The method returns the last match ("游戏:益智"),
		// or "" when there is none.
		String result = "";
		for (int i = 0; i < getLoadedNames().size(); i++) {
			if (item.categoryName.equals(getLoadedNames().get(i))) {
				result = (String) getLoadedNames().get(i);
				putItem(result, item);
			} else {
				String prefix = "";
				String key = "";
				try {
					prefix = item.categoryName.split(":")[0];
					key = ((String) getLoadedNames().get(i)).split(":")[0];
					if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(key))
						if (prefix.equals(key) && "游戏".equals(prefix)) {
							result = (String) getLoadedNames().get(i);
							putItem(result, item);
						}
				} catch (Exception e) {
					continue;
				}
			}
		}
		return result;
	}

	/**
	 * Creates the category's SparseArray on first use. An item with the same id replaces the
	 * earlier one.
	 */
	private void putItem(String categoryName, AppItem item) {
		SparseArray eggMap = getItemsByName(categoryName);
		if (eggMap == null)
			eggMap = new SparseArray();
		eggMap.put(item.id, item);
		itemsByName.put(categoryName, eggMap);
	}

	/**
	 * 设置项目图标，根据id寻找目标项目
	 * @param bundle
	 */
	public String findPackageById(Bundle bundle) {
		// Searches categories in loadedNames order and sets the icon path only on the first item
		// with the bundle's id. An item placed in several categories gets the path in the first of
		// them only. Returns "" for a null bundle or an id that is not found.
		if (bundle == null) 
			return "";
		else {
			int id = bundle.getInt(AppItem.KEY_ID);//id
			String iconPath = bundle.getString(AppItem.KEY_ICON_PATH);
			for (int i = 0; i < getLoadedNames().size(); i++) {
				SparseArray eggMap = (SparseArray) itemsByName.get(getLoadedNames().get(i));
				if (eggMap == null) { 
					continue;
				} else {
					AppItem item = (AppItem) eggMap.get(id);//查找项目
					if (item != null) {
						item.iconPath = iconPath;//设置图标路径
						return (String) getLoadedNames().get(i);
					}
				}
			}
		}
		
		return "";
	}
	
	/**
	 * 根据下载信息更新项目状态，返回项目所在的分类名
	 * @param task
	 * @return
	 */
	public String findPackageByUpdate(DownloadTaskInfo task) {
		// Stops at the first category holding the task's id and returns its name; copies in later
		// categories are left unchanged. Returns "" when the id is nowhere.
		for (int i = 0; i < getLoadedNames().size(); i++) {
			SparseArray eggMap = (SparseArray) itemsByName.get(getLoadedNames().get(i));
			if (eggMap != null && updateStatusIn(task, eggMap))
				return (String) getLoadedNames().get(i);
		}
		return "";
	}

	private boolean updateStatusIn(DownloadTaskInfo task, SparseArray eggMap) {
		if (task == null)
			return false;
		// A null map is swapped for an empty one, so the lookup just misses and returns false.
		if (eggMap == null)
			eggMap = new SparseArray();
		AppItem containsItem = (AppItem) eggMap.get(task.id);
		if (containsItem != null) {
			containsItem.apkStatus = task.apkStatus;
			containsItem.apkPath = task.apkPath;
			containsItem.progress = task.progress;
			return true;
		}
		return false;
	}
}
