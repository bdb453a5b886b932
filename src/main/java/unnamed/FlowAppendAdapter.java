/*
 * Backs the option list of FlowAppendDialog by showing each entry of the static
 * FlowAppendDialog.flowOptions array as one row: a price, a capacity and a check box. The dialog
 * creates the adapter in setupList. Item clicks reach it through setSelectedPosition, which stores
 * the index and calls refresh so every visible row rebinds its check state. Row views are reused
 * through a FlowAppendViewHolder kept in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

class FlowAppendAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    final FlowAppendDialog dialog;
    /**
     * Index of the checked row; it starts at 0, so the first option shows checked before any
     * click.
     */
    private int selectedPosition;

    public FlowAppendAdapter(FlowAppendDialog dialog, Context context) {
        this.dialog = dialog;
        this.inflater = LayoutInflater.from(context);
    }

    final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads the static array on every call, so the count follows whatever loadFlowOptions last
        // loaded.
        return FlowAppendDialog.flowOptions.length;
    }

    @Override
    public Object getItem(int arg0) {
        if (FlowAppendDialog.flowOptions.length == 0) {
            return null;
        }
        return FlowAppendDialog.flowOptions[arg0];
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView2 = convertView;
        // Positions past the last option get no view.
        if (position > getCount() - 1) {
            return null;
        }

        FlowAppendViewHolder holder;
        // A new row inflates the layout and caches its three child views in a holder stored as the
        // tag; a recycled row takes the holder back instead of searching its views again.
        if (convertView2 == null) {
            convertView2 = inflater.inflate(R.layout.netmgr_dialog_item_flow_append, null);
            holder = new FlowAppendViewHolder(dialog);
            convertView2.setTag(holder);

            holder.priceView = ((TextView) convertView2.findViewById(R.id.price_view));
            holder.capacityView = ((TextView) convertView2.findViewById(R.id.capacity_view));
            holder.selectorView = ((CheckBox) convertView2.findViewById(R.id.selector_view));
        } else {
            holder = (FlowAppendViewHolder) convertView2.getTag();
        }

        String price = "";
        String capacity = "";
        // Entries are comma separated with the price first and the capacity second, so "10,100MB"
        // gives price "10" and capacity "100MB"; an entry with fewer than two fields keeps both
        // empty and falls back to the defaults below.
        String[] flow = (FlowAppendDialog.flowOptions[position]).split(",");
        if (flow.length >= 2) {
            price = flow[0];
            capacity = flow[1];
        }

        // The unit string from resources follows the price; an empty price shows 0 with that unit.
        if (!TextUtils.isEmpty(price)) {
            holder.priceView.setText(price + dialog.activity.getString(R.string.net_traffic_flow_append_unit));
        } else {
            holder.priceView.setText("0" + dialog.activity.getString(R.string.net_traffic_flow_append_unit));
        }
        if (!TextUtils.isEmpty(capacity)) {
            holder.capacityView.setText(capacity);
        } else {
            holder.capacityView.setText("0MB");
        }
        // Set in both branches because a recycled row may still carry the check state of the row
        // it showed before.
        if (position == selectedPosition) {
            holder.selectorView.setChecked(true);
        } else {
            holder.selectorView.setChecked(false);
        }

        return convertView2;
    }
}
