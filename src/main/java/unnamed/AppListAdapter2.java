/*
 * Feeds a list view with rows for installed apps, held in an untyped list of InstalledApp objects
 * passed to setItems. getView inflates a row once, caches its child views in an AppViewHolder2
 * stored as the row's tag, and on every call rebinds the name, icon, version, size, checked state
 * and a security badge chosen from securityLevel. The checked flag on each InstalledApp is the
 * shared selection state. getFirstSelected, getSelectedItems and isAllSelected read it, and the
 * backup and uninstall tasks clear it as they go.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public class AppListAdapter2 extends BaseAdapter 
{
    final SoftMgrRemove owner;
    private IconLoader iconLoader;
    private Context context;
    /**
     * Stays null until setItems is called. getCount, getItemAt, getFirstSelected, getSelectedItems
     * and isAllSelected check for that, while getItem, getItemId and getView assume a list is
     * present.
     */
    private ArrayList items;
    /**
     * Holds only the icon of the row bound most recently; each getView call overwrites it before
     * use.
     */
    private Drawable currentIcon;
    private final Comparator labelComparator;

    public AppListAdapter2(SoftMgrRemove paramSoftMgrRemove, Context contextPara)
    {
        this.iconLoader = null;
        this.items = null;
        this.currentIcon = null;
        this.labelComparator = new LabelComparator(this);
        this.owner = paramSoftMgrRemove;
        this.context = contextPara;
        this.iconLoader = new IconLoader(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no rows before setItems.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the app itself, so a row keeps its id when the list order changes.
        return ((InstalledApp)this.items.get(position)).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	AppViewHolder2 viewHolder;
        if (null == convertView)
        {
            // A new row is built only when there is no view to recycle; the holder made here is
            // stored as the tag so later calls skip the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.apps_package_movble, null);
            viewHolder = new AppViewHolder2(this);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.app_uninstall_icon);
            viewHolder.name = ((TextView)convertView.findViewById(R.id.app_uninstall_name));
            viewHolder.version = ((TextView)convertView.findViewById(R.id.app_uninstall_version));
            viewHolder.memory = ((TextView)convertView.findViewById(R.id.app_uninstall_mem));
            viewHolder.checkBox = ((CheckBox)convertView.findViewById(R.id.app_uninstall_chk));
            viewHolder.selectIcon = ((ImageView)convertView.findViewById(R.id.app_uninstall_select));
            viewHolder.securityIcon = ((ImageView)convertView.findViewById(R.id.app_uninstall_securityicon));
            viewHolder.securityLevel = ((TextView)convertView.findViewById(R.id.app_uninstall_securitylevel));
            viewHolder.content = ((LinearLayout)convertView.findViewById(R.id.app_uninstall_content));
            // The content strip's height follows the screen width, not the layout file: a width of
            // 800 gives 800 × 0.16 = 128 after the int cast drops any fraction.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)viewHolder.content.getLayoutParams();
            lp.height = (int)(ScreenUtil.getScreenWidth(context) * 0.16D);
            viewHolder.content.setLayoutParams(lp);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (AppViewHolder2)convertView.getTag();
        }
        
        InstalledApp localInstalledApp = (InstalledApp)this.items.get(position);
        // Every view below is set on each call, because a recycled row still shows whatever app it
        // displayed before.
        viewHolder.info = localInstalledApp;
        viewHolder.name.setText(localInstalledApp.label.trim());
        // When the loader returns null the bundled default icon is used, so a recycled row does
        // not keep the previous app's picture.
        this.currentIcon = this.iconLoader.loadIcon(localInstalledApp);
        if (null != this.currentIcon) {
            viewHolder.icon.setImageDrawable(this.currentIcon);
        } else {
            viewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default));
        }
        // A missing version name shows a fixed string; otherwise getVersionText puts the name into
        // a formatted resource string.
        if (localInstalledApp.versionName == null) {
            viewHolder.version.setText(R.string.software_app_version_null);
        } else {
            viewHolder.version.setText(getVersionText(context, localInstalledApp.versionName));
        }
        viewHolder.memory.setText(SoftMgrRemove.formatSize(context, localInstalledApp.memorySize) + " ");
        // The check box and the select icon both mirror the same checked flag, so both are set in
        // either branch.
        viewHolder.checkBox.setChecked(localInstalledApp.checked);
        if (localInstalledApp.checked)
            viewHolder.selectIcon.setImageResource(R.drawable.sysclear_process_list_select);
        else {
            viewHolder.selectIcon.setImageResource(R.drawable.sysclear_process_list_unselect);
        }
        // Levels 1 to 6 each make the badge text and icon visible and pick a text and colour: red
        // for 1 and 2, yellow for 3, gray for 4, blue for 5 and green for 6. Visibility is set in
        // every case because the row may be recycled from one whose badge was hidden.
        switch (localInstalledApp.securityLevel)
        {
            // Any other level, 0 included, hides both badge views and returns at once, which ends
            // the same way as the break in the other cases.
            default:
                viewHolder.securityLevel.setVisibility(View.INVISIBLE);
                viewHolder.securityIcon.setVisibility(View.INVISIBLE);
                return convertView;
            case 1:
            	viewHolder.securityLevel.setVisibility(View.VISIBLE);
                viewHolder.securityIcon.setVisibility(View.VISIBLE);
                viewHolder.securityLevel.setText(R.string.software_installed_security_level_is_trojan);
                viewHolder.securityLevel.setTextColor(context.getResources().getColor(R.color.red));
                viewHolder.securityIcon.setImageResource(R.drawable.appmgr_app_installed_security_level_is_trojan);
                break;
            case 2:
            	viewHolder.securityLevel.setVisibility(View.VISIBLE);
                viewHolder.securityIcon.setVisibility(View.VISIBLE);
                viewHolder.securityLevel.setText(R.string.software_installed_security_level_is_danger);
                viewHolder.securityLevel.setTextColor(context.getResources().getColor(R.color.red));
                viewHolder.securityIcon.setImageResource(R.drawable.appmgr_app_installed_security_level_is_danger);
                break;
            case 3:
            	viewHolder.securityLevel.setVisibility(View.VISIBLE);
                viewHolder.securityIcon.setVisibility(View.VISIBLE);
                viewHolder.securityLevel.setText(R.string.software_installed_security_level_is_warning);
                viewHolder.securityLevel.setTextColor(context.getResources().getColor(R.color.yellow));
                viewHolder.securityIcon.setImageResource(R.drawable.appmgr_app_installed_security_level_is_warning);
                break;
            case 4:
            	viewHolder.securityLevel.setVisibility(View.VISIBLE);
                viewHolder.securityIcon.setVisibility(View.VISIBLE);
                viewHolder.securityLevel.setText(R.string.software_installed_security_level_not_legal);
                viewHolder.securityLevel.setTextColor(context.getResources().getColor(R.color.gray));
                viewHolder.securityIcon.setImageResource(R.drawable.appmgr_app_installed_security_level_not_legal);
                break;
            case 5:
            	viewHolder.securityLevel.setVisibility(View.VISIBLE);
                viewHolder.securityIcon.setVisibility(View.VISIBLE);
                viewHolder.securityLevel.setText(R.string.software_installed_security_level_legal_version);
                viewHolder.securityLevel.setTextColor(context.getResources().getColor(R.color.txt_blue));
                viewHolder.securityIcon.setImageResource(R.drawable.appmgr_app_installed_security_level_legal_version);
                break;
            case 6:
            	viewHolder.securityLevel.setVisibility(View.VISIBLE);
                viewHolder.securityIcon.setVisibility(View.VISIBLE);
                viewHolder.securityLevel.setText(R.string.software_installed_security_level_safe_use);
                viewHolder.securityLevel.setTextColor(context.getResources().getColor(R.color.green));
                viewHolder.securityIcon.setImageResource(R.drawable.appmgr_app_installed_security_level_safe_use);
            }
        return convertView;
    }

    public void setItems(ArrayList paramArrayList)
    {
        // Only the reference is stored and notifyDataSetChanged is not called here, so the list
        // shows the new items once that is called.
        this.items = paramArrayList;
    }

    /**
     * Walks the list in order and returns the first app whose checked flag is set. Returns null
     * when no app is checked, the list is empty or no list was set.
     */
    public InstalledApp getFirstSelected()
    {
        InstalledApp localInstalledApp;
        if (this.items != null)
        {
            Iterator localIterator = this.items.iterator();
            do
            {
                if (!localIterator.hasNext())
                    return null;
                localInstalledApp = (InstalledApp)localIterator.next();
            }
            while (!localInstalledApp.checked);
            return localInstalledApp;
        }
        return null;
    }

    /**
     * Returns null only when no list was set; a position outside the list still makes
     * ArrayList.get throw.
     */
    public InstalledApp getItemAt(int paramInt)
    {
        if (this.items == null)
            return null;
        return (InstalledApp)this.items.get(paramInt);
    }

    /**
     * Returns a new list each time, empty when nothing is checked or no list was set, so changing
     * it leaves the adapter's own list as it is.
     */
    public ArrayList getSelectedItems()
    {
        ArrayList localArrayList = new ArrayList();
        if (this.items != null)
        {
            Iterator localIterator = this.items.iterator();
            while (localIterator.hasNext())
            {
                InstalledApp localInstalledApp = (InstalledApp)localIterator.next();
                if (localInstalledApp.checked)
                    localArrayList.add(localInstalledApp);
            }
        }
        return localArrayList;
    }

    /**
     * Stops at the first unchecked app and returns false; reaching the end returns true, so an
     * empty list counts as all selected while a missing list does not. With two apps, checked then
     * unchecked, the loop ends on the second and returns false.
     */
    public boolean isAllSelected()
    {
        if (this.items != null)
        {
            Iterator localIterator = this.items.iterator();
            do
            {
                if (!localIterator.hasNext())
                    return true;
            }
            while (((InstalledApp)localIterator.next()).checked);
            return false;
        }
        else
        {
            return false;
        }
    }

    /**
     * Fills the version name into the software_app_version string resource as its single format
     * argument.
     */
    public String getVersionText(Context paramContext, String paramString)
    {
        return paramContext.getString(R.string.software_app_version, new Object[] { paramString });
    }
}
