/*
 * Caches the child views of one app row so getView looks them up once per inflated row. info
 * records the app that row currently shows.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppViewHolder2 
{
    InstalledApp info;
    LinearLayout content;
    ImageView icon;
    TextView name;
    TextView version;
    TextView memory;
    CheckBox checkBox;
    ImageView selectIcon;
    ImageView securityIcon;
    TextView securityLevel;
    final AppListAdapter2 adapter;

    public AppViewHolder2(AppListAdapter2 paramAppListAdapter)
    {
        this.adapter = paramAppListAdapter;
    }
}
