/*
 * Supplies list rows for apps, each showing a label and an icon looked up by package name through
 * a soft-reference icon cache, with a default drawable when the cache returns none. Rows are
 * recycled through FloatAppViewHolder tags, and each bound row gets an AppItemClickListener that
 * carries its position. That listener shares selectedPosition, scaleAnimation and the layout's
 * animating flag with this adapter: a click stores the position and rebuilds the animation before
 * starting it on the row.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.window.PadDragWindowDetailsMainLayout;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程适配器
 */

public class FloatAppListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List entries;
    private Context context;
    private ArrayList packageNames;
    PadDragWindowDetailsMainLayout layout;
    private Animation.AnimationListener animationListener;
    private Drawable currentIcon;
    private SoftIconCache iconCache;
    /**
     * Rebuilt by initAnimation before each click animation, and it always carries the shared item
     * animation listener.
     */
    Animation scaleAnimation;
    /**
     * Position of the most recently tapped row, written by AppItemClickListener.
     */
    int selectedPosition;

    public FloatAppListAdapter(Context context, PadDragWindowDetailsMainLayout layout) {
        packageNames = new ArrayList();
        currentIcon = null;
        iconCache = null;
        animationListener = new ItemAnimationListener(this);

        this.layout = layout;
        this.context = context;

        this.inflater = LayoutInflater.from(context);
        iconCache = new SoftIconCache(context);

        initAnimation();
    }

    final void initAnimation() {
        // Shrinks the view from full size to zero on both axes around its own center; pivot type 1
        // is relative to the view itself, at 0.5.
        scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        scaleAnimation.setDuration(200L);
        // Leaves the row at zero size after the 200 ms run ends instead of snapping back.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(animationListener);
    }

    public void setItems(List items) {
        // A null list is ignored and the previous items stay; otherwise packageNames is rebuilt to
        // mirror the new entries in order.
        if (items != null) {
            this.entries = items;
            notifyDataSetChanged();
            packageNames.clear();
            for (AppEntry3 entry : (List<AppEntry3>) this.entries) {
                packageNames.add(entry.packageName);
            }
        }
    }

    @Override
    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries == null ? null : entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions past the last entry get no view.
        if (position > getCount() - 1) {
            return null;
        }

        FloatAppViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sysclear_widget_apdater, null);
            holder = new FloatAppViewHolder(this);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.id_pdw_process_item_root);
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.labelView = (TextView) convertView.findViewById(R.id.app_label);
            convertView.setTag(holder);
        } else {
            holder = (FloatAppViewHolder) convertView.getTag();
        }

        View itemRoot = holder.rootLayout;

        // A recycled row may still carry a finished shrink animation that holds it at zero size;
        // clearing that animation restores the row.
        holder.rootLayout.clearAnimation();
        holder.rootLayout.setOnClickListener(new AppItemClickListener(this, position, itemRoot));

        AppEntry3 entry = (AppEntry3) entries.get(position);

        holder.labelView.setText(entry.label);
        currentIcon = iconCache.getIcon(entry.packageName);
        if (currentIcon != null) {
            holder.iconView.setImageDrawable(currentIcon);
        } else {
            // 加载默认图标
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default));
        }

        return convertView;
    }
}
