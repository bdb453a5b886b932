package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo360.mobilesafe.base.PadScrollActivity;

public class WaitingHideListener implements Animation.AnimationListener {

  final PadScrollActivity activity;

  public WaitingHideListener(PadScrollActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) { }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The fade-out is over: the waiting view leaves the screen until showWaiting runs again.
    PadScrollActivity.getWaitingView(activity).setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) { }

}
