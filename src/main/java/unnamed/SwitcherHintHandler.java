/*
 * Runs SwitcherHint's queued work on the handler's thread: message 1 fades the hint view out, and
 * message 2 starts the SoftCenter activity from the pager's host context.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import com.qihoo360.mobilesafe.window.PadDragWindowSwitcherPager;

class SwitcherHintHandler extends Handler {
    final SwitcherHint hint;

    SwitcherHintHandler(SwitcherHint switcherHint) {
        this.hint = switcherHint;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Fades the hint from fully opaque to invisible over 800 ms, and HintFadeListener
                // receives the animation events.
                Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(800);
                alphaAnimation.setAnimationListener(new HintFadeListener(this));
                this.hint.hintView.startAnimation(alphaAnimation);
                return;
            case 2:
                Intent intent = new Intent();
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed when the starting
                // context is not an activity.
                intent.addFlags(268435456);
                intent.setClass(PadDragWindowSwitcherPager.getHostContext(this.hint.pager), SoftCenter.class);
                PadDragWindowSwitcherPager.getHostContext(this.hint.pager).startActivity(intent);
                return;
            default:
                return;
        }
    }
}
