/*
 * Notifies the search screen on each touch of its list and returns false, so the list still
 * receives the event for its own scrolling and clicks.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftCenterSearch;

public class SoftCenterSearchTouchListener
  implements View.OnTouchListener
{
  final SoftCenterSearch search;

  public SoftCenterSearchTouchListener(SoftCenterSearch search)
  {
    this.search = search;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    SoftCenterSearch.onListTouched(this.search);
    return false;
  }
}
