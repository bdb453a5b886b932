/*
 * Dialog that lists the flow-append options for the SIM's province. The constructor loads the
 * options into the static flowOptions array before it sizes the window, because both the height
 * and the button setup depend on whether any options exist; with none, it hides the left button
 * and shows a not-supported tip. Callers then call setupList to attach a FlowAppendAdapter and an
 * item listener, and setSelectedPosition to move the check mark. flowOptions is static state read
 * by the adapter and by the click listeners, so each new dialog replaces the options that all of
 * them see.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

public class FlowAppendDialog extends Dialog {
    protected static final String TAG = FlowAppendDialog.class.getSimpleName();

    /**
     * Starts empty and is overwritten by loadFlowOptions; being static lets the listeners read the
     * options without a dialog reference.
     */
    public static String[] flowOptions = new String[]{};
    private FlowAppendAdapter adapter;
    private ListView listView;

    Activity activity;

    /**
     * Resource arrays indexed by the province's position in NumberDataLoader.categoryKeys; index 0
     * also serves when the province is unknown or unmatched.
     */
    private int[] arrayIds = new int[]{
            R.array.net_append_0,
            R.array.net_append_1,
            R.array.net_append_2,
            R.array.net_append_3,
            R.array.net_append_4,
            R.array.net_append_5,
            R.array.net_append_6,
            R.array.net_append_7,
            R.array.net_append_8,
            R.array.net_append_9,
            R.array.net_append_10,
            R.array.net_append_11,
            R.array.net_append_12,
            R.array.net_append_13,
            R.array.net_append_14,
            R.array.net_append_15,
            R.array.net_append_16,
            R.array.net_append_17,
            R.array.net_append_18,
            R.array.net_append_19,
            R.array.net_append_20,
            R.array.net_append_21,
            R.array.net_append_22,
            R.array.net_append_23,
            R.array.net_append_24,
            R.array.net_append_25,
            R.array.net_append_26,
            R.array.net_append_27,
            R.array.net_append_28,
            R.array.net_append_29,
            R.array.net_append_30
    };

    private TextView tip1View;
    private TextView tip2View;
    public Button leftButton;
    public Button middleButton;

    public FlowAppendDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
        setContentView(R.layout.netmgr_dialog_flow_append);
        // Must run before adjustWindowSize and the branch below, which both test
        // flowOptions.length.
        loadFlowOptions();
        adjustWindowSize();

        this.listView = ((ListView) findViewById(R.id.single_listview));
        this.leftButton = ((Button) findViewById(R.id.btn_left));
        this.middleButton = ((Button) findViewById(R.id.btn_middle));
        tip1View = (TextView) findViewById(R.id.tip1);
        tip2View = (TextView) findViewById(R.id.tip2);

        if (flowOptions.length == 0) {
            leftButton.setVisibility(View.GONE);
            tip1View.setVisibility(View.VISIBLE);
            tip2View.setVisibility(View.INVISIBLE);
            middleButton.setText(this.activity.getString(R.string.ok));
            tip1View.setText(this.activity.getString(R.string.net_traffic_flow_append_city_not_support));
            tip1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(R.dimen.padsafe_text_size_3));
        } else {
            leftButton.setVisibility(View.VISIBLE);
            tip1View.setVisibility(View.VISIBLE);
            tip2View.setVisibility(View.VISIBLE);
            leftButton.setText(this.activity.getString(R.string.net_traffic_flow_append_btn_ok));
            middleButton.setText(this.activity.getString(R.string.net_traffic_flow_append_btn_cancel));
        }
    }

    /**
     * Sets the window height to a fraction of one display dimension: the height in landscape and
     * the width in portrait, times density * 0.3 with no options or density * 0.8 with options,
     * capped at 1. At 240 dpi the density is 1, so an option list in portrait gets 0.8 of the
     * width; at 320 dpi it is 2, and 2 * 0.8 caps at the full dimension.
     */
    private void adjustWindowSize() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);

        Display d = wm.getDefaultDisplay();

        // Integer division by 160: 240 dpi gives 1, and 120 dpi gives 0, which the check below
        // raises to 1.
        int density = getContext().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        if (density < 1) {
            density = 1;
        }
        LayoutParams lp = dialogWindow.getAttributes();
        if (flowOptions.length == 0) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                lp.height =  (int) (d.getHeight() * (density * 0.3 > 1 ? 1: density * 0.3));
            } else {
                // 竖屏
                lp.height = (int) (d.getWidth() * (density * 0.3 > 1 ? 1: density * 0.3));
            }
        } else {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                // 根据长度适配，适应高密屏
                lp.height = (int) (d.getHeight() * (density * 0.8 > 1 ? 1 : density * 0.8));
            } else {
                // 竖屏
                // 根据宽度适配，适应高密屏
                lp.height = (int) (d.getWidth() * (density * 0.8 > 1 ? 1 : density * 0.8));
            }
        }

        dialogWindow.setAttributes(lp);
    }

    /**
     * Looks up the SIM's province among NumberDataLoader.categoryKeys. A match at position i
     * selects arrayIds[i], while an empty province or no match keeps index 0.
     */
    private void loadFlowOptions() {
        NumberDataLoader.loadCategories(activity);
        // 信息可能为空
        String province = NetmgrPrefs.getSimOwnershipProvinceForSim(activity, 0);
        int index = 0;
        if (!TextUtils.isEmpty(province)) {
            for (String category : NumberDataLoader.categoryKeys) {
                if (category.equals(province)) {
                    // lastIndexOf gives the last equal key, which differs from the loop's position
                    // only when keys repeat.
                    index = NumberDataLoader.categoryKeys.lastIndexOf(category);
                    break;
                }

            }
        }

        // Replaces the shared array, so an adapter built earlier sees the new options on its next
        // getCount.
        flowOptions = activity.getResources()
                .getStringArray(arrayIds[index]);
    }

    /**
     * Builds a new adapter on each call; a null listener leaves any listener set earlier in place.
     */
    public void setupList(android.widget.AdapterView.OnItemClickListener listener) {
        adapter = new FlowAppendAdapter(this, activity);
        this.listView.setAdapter(this.adapter);
        if (listener != null) {
            this.listView.setOnItemClickListener(listener);
        }
    }

    /**
     * Does nothing until setupList has created the adapter.
     */
    public void setSelectedPosition(int position) {
        if (this.adapter != null) {
            this.adapter.setSelectedPosition(position);
            this.adapter.refresh();
        }
    }
}
