/*
 * Touch interceptor that dismisses the popup on a touch outside its window and consumes that
 * event; every other event returns false so normal dispatch continues.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class DismissOnTouchListener implements View.OnTouchListener {

    final BasePopupWindow popup;

    DismissOnTouchListener(BasePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();
            return true;
        }
        return false;
    }

}
