/*
 * List adapter for process entries (AppEntry3), each row showing an icon, label, formatted size,
 * selection mark and description line. It keeps its own copy of the items, so changes to the
 * caller's list only show after setItems. Icons come from the package manager, are turned into
 * bitmaps and held in an IconCache whose budget is a share of the heap. Rows are recycled through
 * ViewHolder3 objects stored as view tags.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.sysclear.SysClearProcessList;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.List;

public class ProcessListAdapter extends BaseAdapter {
	
	final SysClearProcessList processList;
	
	private LayoutInflater inflater;
	private ArrayList items;
	private Context context;
	private LruCache iconCache;
	

	public ProcessListAdapter(SysClearProcessList param, Context context,
			List list) {
		super();
		this.processList = param;
		
		this.inflater = LayoutInflater.from(context);

		this.items = new ArrayList();
		// Copying means later edits to the passed list do not reach the adapter.
		this.items.addAll(list);

		this.context = context;
		// cache size in KB: 1/200 of the maximum heap
		int i = (int) (Runtime.getRuntime().maxMemory() / 1024) / 200;
		this.iconCache = new IconCache(this, i, param);
	}
	
	/**
	 * Counts checked entries across all items, not only those on screen.
	 */
	public int countSelected() {
		int i = 0;

		for (int j = 0; j < this.items.size(); j++) {
			if (((AppEntry3) this.items.get(j)).checked) {
				i++;
			}
		}
		return i;
	}

	public void setItems(List list) {
		this.items.clear();
		this.items.addAll(list);
		// Lets attached list views query getCount and getView again for the new items.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an entry across setItems.
		return position;
	}
	
	/**
	 * Falls back to the default activity icon when the package is not found, rather than returning
	 * null.
	 */
	public Drawable getAppIcon(String packageName) {
		
		Drawable icon = null;
		PackageManager packageManager = null;
		try {
			packageManager = this.context.getPackageManager();
			icon = packageManager.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			icon = this.context.getPackageManager().getDefaultActivityIcon();
		}
		return icon;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		ViewHolder3 holder = null;

		// A null view means no recycled row is available, so the layout is inflated and its child
		// views are looked up once and kept in the holder.
		if (view == null) {
			
			view = this.inflater.inflate(R.layout.sysclear_process_list_item, null);
			holder = new ViewHolder3(this);
			holder.icon = ((ImageView) view.findViewById(R.id.sysclear_process_list_item_icon));
			holder.name = ((TextView) view.findViewById(R.id.sysclear_process_list_item_name));
			holder.desc = ((TextView) view.findViewById(R.id.sysclear_process_list_item_desc));
			holder.mem = ((TextView) view.findViewById(R.id.sysclear_process_list_item_mem));
			holder.select = ((ImageView) view.findViewById(R.id.sysclear_process_list_item_select));
			holder.textParent = ((LinearLayout) view.findViewById(R.id.sysclear_process_list_item_text_parent));
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.textParent.getLayoutParams();
			// The text area is 16% of screen height, e.g. 1280 px gives 204 px.
			layoutParams.height = ((int) (0.16D * ScreenUtil.getScreenHeight(this.context)));
			holder.textParent.setLayoutParams(layoutParams);
			view.setTag(holder);
		} else {
			holder = (ViewHolder3) view.getTag();
		}
		
		AppEntry3 entry = (AppEntry3) this.items.get(position);
		holder.name.setText(entry.label);
		holder.mem.setText(
				FileUtils.formatSize(entry.rank));
		Bitmap bitmap = (Bitmap) this.iconCache.get(entry.packageName);
		
		// On a miss the drawable is converted on this thread; the second lookup only stores the
		// bitmap if no entry exists by then.
		if (bitmap == null) {
			bitmap = FileUtils.drawableToBitmap(getAppIcon(entry.packageName));
			Bitmap cached = (Bitmap) this.iconCache.get(entry.packageName);
			if (cached == null) {
				this.iconCache.put(entry.packageName, bitmap);
			}
		}
		holder.icon.setImageBitmap(bitmap);
		// this app itself can never be selected
		if ((!entry.system)
				&& (!entry.packageName.equals("com.qihoo360.mobilesafe_mobilepad"))) {
			holder.select.setVisibility(View.VISIBLE);
		} else {
			holder.select.setVisibility(View.INVISIBLE);
		}
		// optional takes precedence over running: an entry with both flags shows only the
		// sysappmark text.
		if (entry.optional) {
			holder.desc.setVisibility(View.VISIBLE);
			holder.desc.setText(R.string.sysclear_process_sysappmark);
		} else if (entry.running) {
			holder.desc.setVisibility(View.VISIBLE);
			holder.desc.setText(R.string.sysclear_process_serviceapp);
		} else {
			// Hidden and cleared so a recycled row does not keep the previous entry's text.
			holder.desc.setVisibility(View.INVISIBLE);
			holder.desc.setText(null);
		}
		// The selection image is set even when the mark is invisible.
		if (entry.checked) {
			holder.select.setImageResource(R.drawable.sysclear_process_list_select);
		} else {
			holder.select.setImageResource(R.drawable.sysclear_process_list_unselect);
		}

		return view;
	}
}
