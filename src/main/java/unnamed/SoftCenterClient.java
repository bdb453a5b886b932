/*
 * Client side of the service link. It sends search, suggestion, detail and icon requests as
 * Messages to the service messenger, with the client messenger as replyTo. It also keeps two local
 * caches of AppItems built from SearchAppInfo: a LinkedHashMap and a SparseArray, both keyed by
 * item id. Later reply bundles and download tasks update items in the LinkedHashMap by id, so an
 * item must be added through addItem before those updates can find it. Each cache is created
 * lazily on first use.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import java.util.LinkedHashMap;

/**
 * 软件中心服务组件客户端，用于向服务端发起请求<br/>
 * 本类拥有内部的数据集合，可以用于绘制页面，更新项目状态<br/>
 * @dependence ServiceClient 本类应该在ServiceClient中寻求提供服务的方法，本类应该自己维护属于它自己的版本的集合
 * @dependence AppInfo3 本类应该擅长持有Bundle格式的软件信息
 * @dependence DownloadTaskInfo 本类应该能够更新来自DownloadTaskInfo的安装信息
 * @dependence SearchAppInfo 本类应该能够接受其中的AppItem信息
 * @dependence IconInfo 本类应该能够向服务请求加载图标
 */
public class SoftCenterClient extends ServiceClient {
	private Messenger cachedClientMessenger;
	private Messenger cachedServiceMessenger;
	private LinkedHashMap itemsByName;
	private SparseArray itemsById;
	
	/**
	 * 只是初始化消息组件
	 * @param context
	 * @param mClienMessenger
	 * @param mServiceMessenger
	 */
	public SoftCenterClient(Context context, Messenger mClienMessenger, Messenger mServiceMessenger) {
		super(context, mClienMessenger, mServiceMessenger);
		// Keeps its own references to both messengers because every request method below reads
		// these fields.
		this.cachedServiceMessenger = mServiceMessenger;
		this.cachedClientMessenger = mClienMessenger;
	}
	
	/**
	 * 将SearchAppInfo转换成AppItem，并按照id放入集合
	 * @param item
	 * @return
	 */
	public boolean addItem(SearchAppInfo item) {
		// Copies only id, label, brief (as description) and iconUrl. If the id is already cached,
		// the old item stays, its status, details and icon path are kept, and the method returns
		// false.
		boolean result = false;
		if (item != null) {
			if (itemsByName == null) 
				itemsByName = new LinkedHashMap();
			AppItem appItem = new AppItem();
			appItem.id = item.id;
			appItem.label = item.label;
			appItem.description = item.brief;
			appItem.iconUrl = item.iconUrl;
			// item.id is boxed to an Integer for the lookup, matching the Integer key used by put.
			if (itemsByName.get(item.id) == null) {
				itemsByName.put(appItem.id, appItem);
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 功用同上，但放入不同的集合
	 * @param item
	 * @return
	 */
	public boolean addIndexedItem(SearchAppInfo item) {
		// Copies only id and label, and, like addItem, never replaces an existing id.
		boolean result = false;
		if (item != null) {
			if (itemsById == null) 
				itemsById = new SparseArray();
			AppItem appItem = new AppItem();
			appItem.id = item.id;
			appItem.label = item.label;
			if (itemsById.get(item.id) == null) {
				itemsById.put(appItem.id, appItem);
				result = true;
			}
		}
		return result;
	}
	
	public LinkedHashMap getItemsByName() {
		// When nothing has been added yet, this returns a new empty map that is not stored, so
		// entries put into it never reach the cache.
		return itemsByName == null ? new LinkedHashMap() : itemsByName;
	}
	
	public SparseArray getItemsById() {
        // Same as getItemsByName: the empty SparseArray returned here is not kept.
        return itemsById == null ? new SparseArray() : itemsById;
    }
	
	public void clearIndexed() {
		if (itemsById != null)
			itemsById.clear();
	}
	
	/**
	 * 更新项目的安装状态
	 * @param task
	 * @return
	 */
	public boolean updateStatus(DownloadTaskInfo task) {
		// Looks up the task's id and copies apkStatus and progress onto the cached item. Returns
		// false for a null task or an id that is not cached.
		boolean result = false;
		if (task == null)
			return result;
		if (itemsByName == null) 
			itemsByName = new LinkedHashMap();
		AppItem item = (AppItem) itemsByName.get(task.id);
		if (item != null) {
			item.apkStatus = task.apkStatus;
			item.progress = task.progress;
			result = true;
		}
		return result;
	}

	/**
	 * 从bundle中改变项目的属性
	 * @param bundle
	 * @return
	 */
	public int getIdFromBundle(Bundle bundle) {
		// Parses the bundle as AppInfo3 and returns its id whether or not a cached item matches;
		// -1 comes back only for a null bundle. When the id is cached, five detail fields are
		// copied onto the item: size, score, download count, apk URL and package name.
		int result = -1;
		if (bundle == null) 
			return result;
		if (itemsByName == null) 
			itemsByName = new LinkedHashMap();
		AppInfo3 info = AppInfo3.fromBundle(bundle);
		result = info.id;
		AppItem item = (AppItem) itemsByName.get(info.id);
		if (item != null) {
			item.totalSize = info.totalSize;
			item.score = info.score;
			item.downloadTimes = info.downloadTimes;
			item.apkUrl = info.apkUrl;
			item.packageName = info.packageName;
			result = item.id;
		}
		return result;
	}
	
	/**
	 * 改变项目的图标
	 * @param bundle
	 * @return
	 */
	public boolean updateIconPath(Bundle bundle) {
		boolean result = false;
		if (bundle == null)
			return result;
		if (itemsByName == null) 
			itemsByName = new LinkedHashMap();
		// Reads the id and icon path with AppItem's keys, so the icon bundle must use those keys.
		// A missing id reads as 0.
		int id = bundle.getInt(AppItem.KEY_ID);
		String iconPath = bundle.getString(AppItem.KEY_ICON_PATH);
		AppItem item = (AppItem) itemsByName.get(id);
		if (item != null) {
			item.iconPath = iconPath;
			result = true;
		}
		return result;
	}
	
	public void clearItems() {
		if (itemsByName != null)
			itemsByName.clear();
	}
	
	/**
	 * 下面的几个方法表示本类存在的意义，<br/>
	 * 用于向服务端发送各种各样的请求<br/>
	 */
	
	/**
	 * 搜索
	 * @param keyword
	 * @param start
	 * @param count
	 */
	public void requestSearch(String keyword, int start, int count) {
		// Sends code 22 with the keyword and the paging window in the data bundle. A
		// RemoteException is dropped, so the caller gets no sign that the send failed.
		Message msg = new Message();
		msg.what = 22;
		msg.replyTo = cachedClientMessenger;
		Bundle searchBundle = new Bundle();
		searchBundle.putString("keyword", keyword);
		searchBundle.putInt("start", start);
		searchBundle.putInt("count", count);
		msg.setData(searchBundle);
		try {
			cachedServiceMessenger.send(msg);
		} catch (RemoteException e) {
		    // 服务端不可用时忽略
		}
	}	
	
	/**
	 * 搜索推荐
	 * @param keyword
	 */
	public void requestSuggestions(String keyword) {
		// Uses requestSearch's bundle layout under code 25, with the window fixed at start 0 and
		// count 20.
		Message msg = new Message();
		msg.what = 25;
		msg.replyTo = cachedClientMessenger;
		Bundle searchBundle = new Bundle();
		searchBundle.putString("keyword", keyword);
		searchBundle.putInt("start", 0);
		searchBundle.putInt("count", 20);
		msg.setData(searchBundle);
        try {
            cachedServiceMessenger.send(msg);
        } catch (RemoteException e) {
            // 服务端不可用时忽略
        }
	}
	
	/**
	 * 项目详情
	 * @param id
	 */
	public void requestDetails(int id) {
		// Does nothing without a service messenger. The id travels as a one-element string array
		// under "SoftCenter": for id 42 that array is {"42"}.
		if (cachedServiceMessenger != null) {
			Message msg = new Message();
			msg.what = 16;
			msg.replyTo = cachedClientMessenger;
			Bundle listBundle = new Bundle();

			String[] idArray = new String[1];
			idArray[0] = String.valueOf(id);
			listBundle.putStringArray("SoftCenter", idArray);
			msg.setData(listBundle);
			try {
				cachedServiceMessenger.send(msg);
			} catch (RemoteException e) {
			    // 服务端不可用时忽略
			}
		}
	}

	/**
	 * 图标请求
	 * @param info
	 * @return
	 */
	public boolean sendItemRequest(SearchAppInfo info) {
		boolean flag;
		// Returns true whenever both messengers exist, even if send then throws RemoteException.
		// It returns false only when one of them is null. The message has code 100 and only id and
		// iconUrl go into the IconInfo.
		if (cachedClientMessenger != null && cachedServiceMessenger != null) {
			IconInfo iconInfo = new IconInfo();
			iconInfo.id = info.id;
			iconInfo.iconUrl = info.iconUrl;
			Message msg = new Message();
			msg.what = 100;
			msg.replyTo = cachedClientMessenger;
			msg.setData(IconInfo.toBundle(iconInfo));
			try {
				cachedServiceMessenger.send(msg);
			} catch (RemoteException e) {
                // 服务端不可用时忽略
			}
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
