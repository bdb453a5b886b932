package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.widget.ImageView;

import com.qihoo360.mobilesafe.power.view.PowerIconItem;

/**
 * End of a PowerIconItem's flip: the item shows the new icon (from iconurl when given, else the
 * resource rid) and takes the new index.
 */
public class IconSwitchListener extends AnimatorListenerAdapter {
    final PowerIconItem item;
    final int index;
    final String iconurl;
    final int rid;

    public IconSwitchListener(PowerIconItem item, int index, String iconurl, int rid) {
        this.item = item;
        this.index = index;
        this.iconurl = iconurl;
        this.rid = rid;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ImageView icon = PowerIconItem.getIconView(item);
        if (iconurl != null) {
            icon.setImageURI(Uri.parse(iconurl));
        } else {
            icon.setImageResource(rid);
        }
        PowerIconItem.setCurrentIndex(item, index);
        PowerIconItem.setAnimating(item, false);
    }
}
