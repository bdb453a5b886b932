/*
 * Holds the price, capacity and check-box views of one inflated row so FlowAppendAdapter can
 * rebind a recycled row without looking them up again.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

class FlowAppendViewHolder {
    TextView priceView;
    TextView capacityView;
    CheckBox selectorView;
    final FlowAppendDialog dialog;
    FlowAppendViewHolder(FlowAppendDialog dialog){
        this.dialog = dialog;
    }
}
