/*
 * Fills a list view with rows that each show an icon and a name from an ExamSubItemInfo. getView
 * inflates a row only when no recycled view is passed in. It keeps the row's two child views in an
 * ExamSubItemHolder set as the row's tag, so recycled rows reuse that holder instead of searching
 * the layout again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.exam.view.ExamSubItemDetails;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.List;

//================================================扫描到了项目==============================================================================
public class ExamSubItemAdapter extends BaseAdapter {
	
    final ExamSubItemDetails exam;
	/**
	 * Must hold only ExamSubItemInfo objects, because getItemAt casts each element and throws
	 * ClassCastException otherwise.
	 */
	private List items;
	private LayoutInflater inflater;
	
	public ExamSubItemAdapter(ExamSubItemDetails exam, Context context, List items) {
		this.exam = exam;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return getItemAt(pos);
	}

	public ExamSubItemInfo getItemAt(int pos) {
		return (ExamSubItemInfo)items.get(pos);
	}
	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so an id stays tied to an item only while the list is
		// unchanged.
		return pos;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ExamSubItemHolder holder = null;
		if(v == null) {
			v= inflater.inflate(R.layout.exam_sub_item_detail_item, null);
			holder = new ExamSubItemHolder(this);
			holder.icon = (ImageView)v.findViewById(R.id.exam_sub_item_detail_icon);
			holder.name = (TextView)v.findViewById(R.id.exam_sub_item_detail_name);
			v.setTag(holder);
		} else {
			holder = (ExamSubItemHolder)v.getTag();
		}
		
		ExamSubItemInfo item = getItemAt(position);
		
		holder.icon.setImageDrawable(item.icon);
		holder.name.setText(item.name);
		
		return v;
	}

}
