/*
 * List adapter for search results: setData takes an ordered map from Integer id to AppItem and
 * copies its keys into keyList in the map's order, and getView binds the item at each position
 * into a row whose views are kept in a SearchItemHolder tag. Each bind attaches new
 * OpenDetailListener and StateButtonListener instances, sets the button face from item.apkStatus
 * through updateButton, joins and shortens the description, and asks the ImageLoader for the icon.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.softmgr.SoftCenterSearch;
import com.qihoo360.mobilesafe.softmgr.view.SoftCenterBtnGroup;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class SoftCenterSearchAdapter extends BaseAdapter {
    /**
     * Keys are Integer and values AppItem, as the casts in setData and getView require.
     */
    private LinkedHashMap dataMap=null;
    private HashMap stateMap = null;
    private LayoutInflater inflater;
    private Context appContext;
    /**
     * Read by OpenDetailListener and StateButtonListener to navigate, download and install.
     */
    SoftCenterSearch activity;
    //用户操作回调
    SoftCenterClient listener;
    /**
     * Positions index into this list, which mirrors dataMap's key order.
     */
    private LinkedList keyList;
    private ImageLoader imageLoader;
    
    public SoftCenterSearchAdapter(SoftCenterSearch activity, SoftCenterClient listener, ImageLoader loader){
        this.listener=listener;
        this.activity=activity;
        this.appContext=this.activity.getApplicationContext() ;
        this.imageLoader=loader;
    }
    
    /**
     * A null map is ignored; otherwise keyList is rebuilt on every call, so positions follow the
     * new map's insertion order.
     */
    public void setData(LinkedHashMap map){
        if(map!=null){
            dataMap=map;
            if (keyList == null) {
                keyList = new LinkedList();
            }
            else {
                keyList.clear();
            }
            Iterator itr = dataMap.keySet().iterator();
            while (itr.hasNext()) {
                Integer title = (Integer) itr.next();
                keyList.add(title);
            }

            notifyDataSetChanged();
        }
    }
    
    @Override
    public int getCount(){
    	return dataMap==null?0:dataMap.size();
    }
    
    @Override
    public Object getItem(int position) {
    	// Needs setData to have run; before that getCount is 0, so the list asks for no item.
    	return dataMap.get(keyList.get(position));
    }
    
    @Override
    public long getItemId(int position) {
    	return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	SearchItemHolder holder;
    	AppItem item = (AppItem) getItem(position);
		if (convertView == null) {
			inflater = LayoutInflater.from(appContext);
	        convertView = inflater.inflate(R.layout.soft_center_search_item, null);
	        // Each row is 15% of the screen height, e.g. 1280 px gives 192 px.
	        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					 (int)(ScreenUtil.getScreenHeight(appContext) * 0.15 ));
			convertView.setLayoutParams(lp);
			
			// The holder is built once per inflated view and reused through the tag when the view
			// is recycled.
			holder = new SearchItemHolder(this);
	        holder.root = (RelativeLayout) convertView.findViewById(R.id.id_sc_search_item_root);
	        holder.labelView = (TextView) convertView.findViewById(R.id.id_sc_search_label);
	        holder.iconView = (ImageView) convertView.findViewById(R.id.id_sc_search_icon);
	        holder.ratingBar = (RatingBar) convertView.findViewById(R.id.id_sc_search_level);
	        holder.downloadButton = (SoftCenterBtnGroup) convertView.findViewById(R.id.id_sc_search_down_btn);
	        holder.sizeView = (TextView) convertView.findViewById(R.id.id_sc_search_size);
	        holder.downloadTimesView = (TextView) convertView.findViewById(R.id.id_sc_search_download_times);
	        holder.summaryView = (TextView) convertView.findViewById(R.id.id_sc_search_summary);
			convertView.setTag(holder);
		}
		else {
			holder = (SearchItemHolder) convertView.getTag();
		}
		
		if (holder != null) {
			holder.labelView.setText(item.label);
			// Listeners are replaced on each bind so a recycled row acts on its current item, not
			// an earlier one.
			holder.root.setOnClickListener(new OpenDetailListener(this, item));
			int state=item.apkStatus;
			updateButton(holder.downloadButton,state);
			holder.downloadButton.setOnClickListener(new StateButtonListener(this, item));
			holder.ratingBar.setRating((float)item.score);
			holder.sizeView.setText(FileUtils.formatSize(item.totalSize));
			holder.downloadTimesView.setText(FileUtils.formatDownloadTimes(appContext, item.downloadTimes));
			String des=item.description;
			if(TextUtils.isEmpty(des)){
			    holder.summaryView.setText("");
			}
			else{
			     try{
			         // Line breaks are dropped by splitting and appending, e.g. "ab\ncd" becomes
			         // "abcd".
			         String temp[]=des.split("\\n");
			         if(temp!=null){
			             StringBuffer sb=new StringBuffer();
			             for(int i=0;i<temp.length;i++){
			                 sb.append(temp[i]);
			             }
			             String text=sb.toString();
			             
			             int len=sb.length();
			             // Text over 40 chars is cut to 40 and given "...", e.g. 50 chars show as
			             // 43; 40 or fewer show unchanged.
			             if(len>40){
			                 text=text.substring(0,40);
			                 text+="...";
			                 holder.summaryView.setText(text);
			             }
			             else{
			                 holder.summaryView.setText(text);
			             }
			         }
			     }
			     catch(Exception e){
			         // If joining fails, the raw description is shown uncut.
			         holder.summaryView.setText(des);
			     }
			}
			
			imageLoader.loadImage(holder.iconView, item.iconUrl);
			
		}

		return convertView;
    }
    
    /**
     * Each state from 1 to 8 picks one label string and one drawable; any other value leaves the
     * button as it was. StateButtonListener uses the same numbers, so a new state needs a branch
     * in both.
     */
    private void updateButton(SoftCenterBtnGroup btn, int state){
        if(state==1){
            btn.setLabel(appContext.getString(R.string.software_recommend_app_button_state_init));
            btn.setBtnBackgroud(appContext.getResources().getDrawable(R.drawable.soft_center_btn_icon_download));
        }
        else if(state==2){
            btn.setLabel(appContext.getString(R.string.software_upgrade_pause));
            btn.setBtnBackgroud(appContext.getResources().getDrawable(R.drawable.soft_center_btn_icon_paused));
        }
        else if(state==4) {
            btn.setLabel(appContext.getString(R.string.software_upgrade_continue));
            btn.setBtnBackgroud(appContext.getResources().getDrawable(R.drawable.soft_center_btn_icon_continu));
        }
        else if(state==5) {
            btn.setLabel(appContext.getString(R.string.soft_center_btn_group_install_ongoing));
            btn.setBtnBackgroud(appContext.getResources().getDrawable(R.drawable.soft_center_btn_icon_install));
        }
        else if (state == 7) {
        	btn.setLabel(appContext.getString(R.string.software_recommend_app_button_state_install_via_root));
        	btn.setBtnBackgroud(appContext.getResources().getDrawable(R.drawable.soft_center_btn_icon_install));
        }
        else if(state==6) {
            btn.setLabel(appContext.getString(R.string.software_app_upgrade_open));
            btn.setBtnBackgroud(appContext.getResources().getDrawable(R.drawable.soft_center_btn_icon_open));
        }
        else if(state==8) {
            btn.setLabel(appContext.getString(R.string.software_app_upgrade));
            btn.setBtnBackgroud(appContext.getResources().getDrawable(R.drawable.soft_center_btn_icon_update));
        }
        else if(state==3){
            btn.setLabel(appContext.getString(R.string.software_upgrade_try_again));
            btn.setBtnBackgroud(appContext.getResources().getDrawable(R.drawable.soft_center_btn_icon_retry));
        }
    }
    
}
