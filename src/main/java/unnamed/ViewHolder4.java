/*
 * Holds the views of one CacheListAdapter row so that getView looks them up once per inflated row
 * and reuses them through the row's tag.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder4 {
	final CacheListAdapter adapter;
	/**文件类型*/
	ImageView icon;

	/**类型名称*/
	TextView nameText;

	/**类型数量及大小*/
	TextView contentText;

	/**类型复选框*/
	CheckBox checkBox;

	/**类型目标icon*/
	ImageView selectIcon;

	/**类型父容器*/
	LinearLayout container;

	public ViewHolder4(CacheListAdapter adapter) {
		this.adapter = adapter;
	}
}
