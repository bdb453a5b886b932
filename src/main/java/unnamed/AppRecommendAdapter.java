/*
 * Backs a list of recommended apps: setItems supplies a list of AppEntry objects, and getCount,
 * getItem, getItemId and getView read from it by position. getView shows each entry's trimmed
 * label and icon. When an entry has no icon yet, it shows a default image and hands the entry to
 * one shared IconDownloadThread, which is created on first need and fed through enqueue
 * afterwards. cancelDownload stops that thread. Messages for the user go out through the
 * NetMgrSpeed passed to the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.netmgr.NetMgrSpeed;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

/**
 * 推荐APP列表的适配器
 * 
 * 
 */
public class AppRecommendAdapter extends BaseAdapter {
	
	/**
	 * LOG标签
	 */
	private static final String TAG = AppRecommendAdapter.class.getSimpleName();
	
	
	/**
	 * 上下文
	 */
	Context context;
	
	
	/**
	 * 测速管理器
	 */
	NetMgrSpeed speedManager;
	
	
	/**
	 * 推荐APP列表
	 */
	ArrayList items = null;
	
	
	/**
	 * 推荐APP图标
	 */
	private Drawable icon = null;
	
	
	/**
	 * 列表刷新处理器
	 */
	final RefreshHandler iconLoader = new RefreshHandler(this);
	
	
	/**
	 * 推荐APP图标ICON的下载线程
	 */
	IconDownloadThread downloadThread = null;
	

	/**
	 * 构造函数
	 * @param _context	上下文
	 * @param speedMgr	测速管理器
	 */
	public AppRecommendAdapter(Context _context, NetMgrSpeed speedMgr){
		this.context = _context;
		this.speedManager = speedMgr;
	}
	

	@Override
	/* 返回推荐列表中推荐APP的数量 */
	public int getCount() 
	{
		// A null list, as before setItems is called, counts as empty, so the list shows no rows.
		return (items != null) ? items.size() : 0;
	}


	@Override
	/* 返回推荐APP数据 */
	public Object getItem(int position) {
		
		return items.get(position);
	}


	@Override
	/* 返回推荐列表中APP的ID */
	public long getItemId(int position) 
	{
		// Uses the entry's appId as the row id, so every element must be an AppEntry.
		return ((AppEntry) items.get(position)).appId;
	}


	/**
	 * 取消图标ICON的下载线程
	 */
	public void cancelDownload()
	{
		// Does nothing if no icon has been missing yet, because the thread is only created in
		// getView.
		if (null != this.downloadThread)
		{
			this.downloadThread.cancel();
		}
	}
	

	@Override
	/**
	 * 返回指定位置的条目视图数据
	 * @param position		APP所在的List位置
	 * @param convertView	APP条目视图控件
	 * @param parent		APP推荐列表视图控件
	 */
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Reuses convertView when one is given; the ItemHolder stored as its tag on first
		// inflation avoids repeated findViewById lookups.
		ItemHolder holder = null;
		if (convertView == null) 
		{
			LayoutInflater inflater = LayoutInflater.from(this.context);        
			convertView = inflater.inflate(R.layout.nettraffic_speed_recommend_app_item, null);
			
			holder = new ItemHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.nettraffic_app_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.nettraffic_app_name);

			convertView.setTag(holder);
		} 
		else
		{
			holder = (ItemHolder) convertView.getTag();
		}
   
		AppEntry item = (AppEntry)items.get(position);
		holder.item = item;
		holder.nameView.setText(item.label.trim());
		
		icon = holder.item.getIcon(this.context);
		if (icon != null)
		{
			holder.iconView.setImageDrawable(icon);
		} 
		else 
		{
			holder.iconView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_default));
			
			// Entries whose state is 7 get no download request. Otherwise the first such entry
			// starts the thread and later ones join its queue, so at most one download thread is
			// ever created per adapter.
			if(7 != holder.item.state)
			{
				if(null == this.downloadThread)
				{
					this.downloadThread = new IconDownloadThread(this, item);
					this.downloadThread.start();
				}
				else
				{
					this.downloadThread.enqueue(item);
				}
			}
		}
    
		return convertView;
	}
	
	
	/**
	 * 生成推荐APP条目的点击触发器
	 * @return	推荐APP条目的点击触发器
	 */
	public AdapterView.OnItemClickListener getItemClickListener()
	{
		return new RecommendItemClickListener(this);
	}
	
	
	/**
	 * 推荐APP正在下载的提示信息
	 */
	final void showDownloading()
	{
		this.speedManager.showMessage(this.context.getString(R.string.net_traffic_speed_recommend_downloading));
	}
	
	
	/**
	 * 对推荐更新网络错误提示
	 */
	final void showNetError()
	{
		this.speedManager.showMessage(this.context.getString(R.string.net_traffic_speed_recommend_net_err));
	}
	
	
	/**
	 * 设定APP推荐列表
	 * @param s	APP推荐列表
	 */
	public void setItems(ArrayList s)
	{
		this.items = s;
	}
}
