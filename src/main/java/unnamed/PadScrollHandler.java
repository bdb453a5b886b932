package unnamed;

import android.os.Handler;

import com.qihoo360.mobilesafe.base.PadScrollActivity;

/**
 * Handler bound to the main looper of a PadScrollActivity.
 */
public class PadScrollHandler extends Handler {

  final PadScrollActivity activity;

  public PadScrollHandler(PadScrollActivity activity) {
    super();
    this.activity = activity;
  }

}
