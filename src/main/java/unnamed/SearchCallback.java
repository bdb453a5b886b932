/*
 * Turns firewall-state callbacks into loading-flag updates on a SoftCenterSearch. dispatchState
 * posts the change to the given handler, while resetState clears the flag at once on the calling
 * thread.
 */
package unnamed;

import android.os.Handler;

import com.qihoo360.mobilesafe.softmgr.SoftCenterSearch;

public class SearchCallback
  implements FirewallStateListener
{
  final SoftCenterSearch search;
  final Handler handler;

  public SearchCallback(SoftCenterSearch search, Handler handler)
  {
    this.search = search;
    this.handler = handler;
  }
  
  @Override
  public void dispatchState(boolean loading)
  {
    // Posting, rather than setting the flag directly, moves the update onto the handler's thread.
    this.handler.post(new SearchStateRunnable(this, loading));
  }
  
  @Override
  public void resetState()
  {
    SoftCenterSearch.setLoadingState(this.search, false);
  }
}
