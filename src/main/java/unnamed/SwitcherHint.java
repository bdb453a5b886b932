/*
 * Shows a short-lived hint on a text view for the switcher pager. showHint sets the text in the
 * "on" style and, through SwitcherHintHandler, schedules a fade 500 ms later. applyDefaultStyle
 * puts back the default text and the "off" style. The same handler also opens the app center when
 * asked.
 */
package unnamed;

import android.widget.TextView;

import com.qihoo360.mobilesafe.window.PadDragWindowSwitcherPager;
import com.qihoo360.mobilesafe_mobilepad.R;

public class SwitcherHint {
    TextView hintView;
    private int defaultTextRes;
    private SwitcherHintHandler hintHandler;
    final PadDragWindowSwitcherPager pager;

    public static void restoreDefault(SwitcherHint hint) { hint.applyDefaultStyle(); }

    public SwitcherHint(PadDragWindowSwitcherPager padDragWindowSwitcherPager, TextView textView, int i) {
        this.pager = padDragWindowSwitcherPager;
        this.hintView = textView;
        this.defaultTextRes = i;
        this.hintHandler = new SwitcherHintHandler(this);
    }

    public void showHint(String hint) {
        // Dropping any pending fade gives each hint in a quick series its own full 500 ms before
        // fading.
        this.hintHandler.removeMessages(1);
        this.hintView.clearAnimation();
        this.hintView.setText(hint);
        this.hintView.setBackgroundResource(R.drawable.assist_switcher_container_hint);
        this.hintView.setTextColor(this.pager.getResources().getColor(R.color.text_switcher_hint_on));
        this.hintHandler.sendMessageDelayed(this.hintHandler.obtainMessage(1), 500);
    }

    private void applyDefaultStyle() {
        // A resource id of zero or less means there is no default text, so the view is emptied.
        if (this.defaultTextRes > 0) {
            this.hintView.setText(this.defaultTextRes);
        } else {
            this.hintView.setText(null);
        }
        this.hintView.setTextColor(this.pager.getResources().getColor(R.color.text_switcher_hint_off));
        this.hintView.setBackgroundDrawable(null);
    }

    /** Opens the app center (its download list) through the hint's handler. */
    public void openSoftCenter() {
        this.hintHandler.sendEmptyMessage(2);
    }
}
