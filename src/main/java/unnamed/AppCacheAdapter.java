package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps with cache on the cache cleaning screen (GarbageInfo: label and size); the summary
 * says so when all are cleared. Removals may come from the clean task's thread: the list shows
 * them at the next notifyDataSetChanged.
 */
public class AppCacheAdapter extends BaseAdapter {
	private final Context context;
	private final TextView summary;
	private final List items = new ArrayList();
	private List shown = new ArrayList();

	public AppCacheAdapter(Context context, TextView summary) {
		this.context = context;
		this.summary = summary;
	}

	public void setItems(List list) {
		synchronized (items) {
			items.clear();
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List getItems() {
		synchronized (items) {
			return new ArrayList(items);
		}
	}

	/** Takes a cleared app out; notify redraws at once (else the caller does). */
	public void removeItem(GarbageInfo info, boolean notify) {
		synchronized (items) {
			items.remove(info);
		}
		if (notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		synchronized (items) {
			shown = new ArrayList(items);
		}
		super.notifyDataSetChanged();
	}

	public void checkAllCleared() {
		notifyDataSetChanged();
		if (getCount() == 0) {
			summary.setText(R.string.sysclear_cache_already_cleanded);
		}
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView row = view instanceof TextView ? (TextView) view : new TextView(context);
		GarbageInfo info = (GarbageInfo) getItem(position);
		row.setPadding(8, 8, 8, 8);
		row.setText(info.label + "  " + FileUtils.formatSize(info.size));
		return row;
	}
}
