/*
 * Spinner adapter that shows a list of strings using the netmgr spinner item layout. A recycled
 * row keeps its SpinnerViewHolder in the view tag, so findViewById runs only when a row is first
 * inflated.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.mobilesafe.netmgr.NetMgrQuotaRegister;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

public class QuotaSpinnerAdapter extends BaseAdapter {

    final NetMgrQuotaRegister register;
    /**
     * Elements must be Strings, because itemAt casts each one and throws ClassCastException
     * otherwise.
     */
    private ArrayList items;
    private LayoutInflater inflater;

    public Object getItem(int position) {
        return itemAt(position);
    }

    public QuotaSpinnerAdapter(NetMgrQuotaRegister _this, Context context, ArrayList data) {
        this.register = _this;
        items = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public String itemAt(int position) {
        return (String) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SpinnerViewHolder holder;
        View nowView = convertView;
        if (nowView == null) {
            // With a null root, the layout_* attributes on the item's root view are not applied.
            nowView = inflater.inflate(R.layout.netmgr_settings_spinner_item, null);
            holder = new SpinnerViewHolder(this);
            holder.label = (TextView) nowView.findViewById(R.id.id_spinner_item);
            nowView.setTag(holder);
        } else {
            // Any view passed back here was built by the branch above and carries its holder.
            holder = (SpinnerViewHolder) nowView.getTag();
        }
        holder.label.setText(itemAt(position));
        return nowView;
    }
}
