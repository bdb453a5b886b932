/*
 * Holds category data for the UI and reports changes through the handler passed in. loadIndex
 * starts an IndexLoadThread, whose listener stores categories (name to TabConfig) and idNames
 * (item id to category name) and then posts 700. applyBundle and updateItem follow one chain: item
 * id to category name through idNames, then TabConfig through categories, then the AppStatusInfo
 * stored in config.getExtras() under that id. updateAsync, updateItemAsync and sendKeyList run
 * that work on new threads.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 本类的主要任务是退却出软件中心与页面设计专用，本类应该控制所有数据的变化并最终向UI层报告
 * @dependence DownloadTaskInfo 本类应该在DownloadTaskInfo中寻求安装信息
 * @dependence ServiceClient 本类应该在ServiceClient中寻求操作method
 * @dependence TabConfig 本类应该在TabConfig中寻求数据基础
 */
public class SoftCenterManager extends ServiceClient{
	Context context;
	/**
	 * Built together with the manager, so the listener already exists when an index thread reads
	 * it.
	 */
	ParseCallback listener = new IndexLoadListener(this);
	IndexLoadThread indexThread;
	private Messenger cachedClientMessenger;
	private Messenger cachedServiceMessenger;
	private ItemUpdateThread updateThread;
	AppListParser loader;
	LinkedHashMap categories;
	LinkedHashMap idNames;
	Handler handler;
	
	/**
	 * 构造方法无实际用途，主要作用为传入UI层主线程Handler和当前Context
	 * @param context
	 * @param handler
	 */
	public SoftCenterManager(Context context, Handler handler, Messenger mClienMessenger, Messenger mServiceMessenger) {
		super(context, mClienMessenger, mServiceMessenger);
		this.context = context;
		this.handler = handler;
		this.cachedClientMessenger = mClienMessenger;
		this.cachedServiceMessenger = mServiceMessenger;
	}
	
	/**
	 * 子线程加载索引文件
	 */
	public void loadIndex() {
		// Starts at most one index parse at a time, because the thread clears indexThread when it
		// finishes.
		if (indexThread == null) {
			indexThread = new IndexLoadThread(this);
			indexThread.start();
		}
	}
	
	/**
	 * 子线程发送getNames的结果
	 */
	public void sendKeyList() {
		// Every call starts a new thread.
		new KeyListThread(this).start();
	}
	
	/**
	 * 从服务更新各项内容
	 * @bundle 服务获取的数据
	 */
	public void updateAsync(Bundle bundle) {
		new BundleUpdateThread(this, bundle).start();
	}
	
	/**
	 * （工具方法
	 * 负责执行根据bundle内容改变项目数据的方法，本方法将会根据bundle内的数据
	 * 寻找对应的项目并代为更新数据
	 * @param bundle
	 */
	void applyBundle(Bundle bundle) {
		// Returns at the first item while idNames is not yet loaded. Items whose id has no
		// category name, or whose category has no TabConfig, are skipped. Values are written onto
		// the AppStatusInfo stored in the config's extras under the item's id. Progress is always
		// set to 1.
		if (bundle == null)
			return;
		ItemList items = ItemList.fromBundle(bundle);
		for (AppItem item : (ArrayList<AppItem>) items.items) {
			if (idNames == null)
				return;
			String indexName = (String) idNames.get(item.id);//查id，获取名称
			if (!TextUtils.isEmpty(indexName)) {
				TabConfig config = (TabConfig) categories.get(indexName);
				if (config == null)
					continue;
				LinkedHashMap map = config.getExtras();//获取界面各项目引用
				if (map != null && map.size() != 0) {
					AppStatusInfo info = (AppStatusInfo) map.get(item.id);//更新项目属性
					info.setLabel(item.label);
					info.setApkUrl(item.description);
					info.setTotalSize(item.downloadTimes);
					info.setDownloadTimes(item.totalSize);
					info.setScore(item.score);
					info.setVersionCode(item.apkStatus);
					info.setIconUrl(item.iconPath);
					info.setPackageName(item.iconUrl);
					info.setProgress(1);
					info.setIconPath(item.apkUrl);
					info.setApkPath(item.apkPath);
					info.setApkMd5(item.packageName);
					info.setDescription(item.apkMd5);
				}
			}
		}
	}
	
	/**
	 * 返回所有分类的引用
	 * @return
	 */
	public LinkedHashMap getCategories() {
		return categories;
	}
	
	/**
	 * 子线程运行updateItem方法
	 * @param task
	 */
	public void updateItemAsync(DownloadTaskInfo task) {
		// Each call creates a new ItemUpdateThread holding only this task. updateThread keeps a
		// reference to the latest one only.
		if (task != null) {
			updateThread = new ItemUpdateThread(this);
			updateThread.enqueue(task);
			updateThread.start();
		}
	}
	
	/**
	 * （工具方法）
	 * 根据下载信息更新项目的安装状态
	 * @param task
	 * @return
	 */
	public boolean updateItem(DownloadTaskInfo task) {
		// Uses the same id-to-name-to-TabConfig-to-AppStatusInfo chain as applyBundle. Returns
		// true only when that AppStatusInfo exists and was updated.
		boolean result = false;
		if (task != null) {
			int id = task.id;
			String name = (String) idNames.get(id);
			if (!TextUtils.isEmpty(name)) {
				TabConfig config = (TabConfig) categories.get(name);
				if (config != null) {
					LinkedHashMap extras = config.getExtras();
					if (extras != null && extras.size() != 0) {
						AppStatusInfo info = (AppStatusInfo) extras.get(id);
						if (info != null) {
							info.setVersionCode(task.apkStatus);
							info.setErrorCode(task.progress);
							info.setApkPath(task.apkPath);
							result = true;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取各分类下所有项目状态的字符串数组
	 * @return
	 */
	public String[] getNames() {
		// Returns an empty array before the index has loaded. Otherwise it gathers each
		// AppStatusInfo's status as a string, in category order and then extras order, since both
		// are LinkedHashMaps.
		if (categories == null) {
			return new String[0];
		} else {
			ArrayList<String> tempList = new ArrayList<String>();
			Set<String> keys = categories.keySet();
			for (String key : keys) {
				TabConfig item = (TabConfig) categories.get(key);
				if (item != null) {
					LinkedHashMap eggs = item.getExtras();
					if (eggs != null) {
						Set<Integer> innerKeys = eggs.keySet();
						for (Integer innerKey : innerKeys) {
							AppStatusInfo innerItem = (AppStatusInfo) eggs.get(innerKey);
							if (!tempList.contains(innerItem.getStatus()))
								tempList.add(String.valueOf(innerItem.getStatus()));
						}
					}
				}
			}
			String[] nameArr = new String[tempList.size()];
			nameArr = (String[]) tempList.toArray(nameArr);
			return nameArr;
		}
	}


}
