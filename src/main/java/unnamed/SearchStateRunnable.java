/*
 * Carries one loading value posted by SearchCallback and applies it to the search screen's loading
 * state when the handler runs it.
 */
package unnamed;

import com.qihoo360.mobilesafe.softmgr.SoftCenterSearch;

class SearchStateRunnable
  implements Runnable
{
  final SearchCallback callback;
  final boolean value;

  SearchStateRunnable(SearchCallback callback, boolean value)
  {
    this.callback = callback;
    this.value = value;
  }
  
  @Override
  public void run()
  {
    SoftCenterSearch.setLoadingState(this.callback.search, this.value);
  }
}
