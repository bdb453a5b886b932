/*
 * Prepares the search screen once its service is bound: it stores a Messenger, builds an image
 * loader, and sets a new result adapter on the list on every connection. A client is created only
 * when none exists yet; otherwise the adapter is built with a null client. When a client exists,
 * it then either requests suggestions or starts a search, depending on the input text.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.softmgr.SoftCenterSearch;

public class SoftCenterSearchConnection
  implements ServiceConnection
{
  final SoftCenterSearch search;

  public SoftCenterSearchConnection(SoftCenterSearch search)
  {
    this.search = search;
  }
  
  @Override
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    SoftCenterSearch.setMessenger(this.search, new Messenger(binder));
    // Sets the "thumbs" cache's memory share to 0.2 before the image loader is created from the
    // same context.
    new ThumbCacheParams("thumbs").setMemorySizePercent(SoftCenterSearch.getContext(this.search), 0.2F);
    SoftCenterSearch.setImageLoader(this.search, ImageLoader.create(SoftCenterSearch.getContext(this.search)));
    // On a reconnect the client already exists, so only the adapter is rebuilt.
    if (SoftCenterSearch.getClient(this.search) == null)
    {
      SoftCenterSearch.setClient(this.search, new SoftCenterClient(SoftCenterSearch.getContext(this.search), SoftCenterSearch.getMessenger(this.search), SoftCenterSearch.getIconLoader(this.search)));
      SoftCenterSearch.setSearchAdapter(this.search, new SoftCenterSearchAdapter(this.search, SoftCenterSearch.getClient(this.search), SoftCenterSearch.getImageLoader(this.search)));
      SoftCenterSearch.getResultList(this.search).setAdapter(SoftCenterSearch.getSearchAdapter(this.search));
    }
    else
    {
      SoftCenterSearch.setSearchAdapter(this.search, new SoftCenterSearchAdapter(this.search, null, SoftCenterSearch.getImageLoader(this.search)));
      SoftCenterSearch.getResultList(this.search).setAdapter(SoftCenterSearch.getSearchAdapter(this.search));
    }
    if (SoftCenterSearch.getClient(this.search) != null)
    {
      // When the trimmed input is empty, suggestions are requested with that empty text; any other
      // input runs a full search.
      if (TextUtils.isEmpty(SoftCenterSearch.getSearchInput(this.search).getText().toString().trim())) {
        SoftCenterSearch.getClient(this.search).requestSuggestions(SoftCenterSearch.getSearchInput(this.search).getText().toString().trim());
      } else {
        SoftCenterSearch.startSearch(this.search);
      }
    }
  }
  
  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    SoftCenterSearch.setMessenger(this.search, null);
  }
}
