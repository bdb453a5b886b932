/*
 * AsyncTask base whose background step blocks while the owning AppLoader is paused; subclasses
 * that call super.doInBackground first, as AppLoadTask does, wait before doing their own work.
 */
package unnamed;

import com.qihoo360.mobilesfe.bitmaprecycle.AsyncTask;

public class GatedAsyncTask extends AsyncTask<Void, Void, AppInfo> {
	final AppLoader loader;
	 public GatedAsyncTask(AppLoader loader) {
	        this.loader = loader;
	    }
	@Override
	protected AppInfo doInBackground(Void ... params) {

        synchronized (loader.lock) {
            // The loop re-checks the flag after every wake-up, and an interrupt just resumes
            // waiting while the loader stays paused.
            while (loader.paused) {
                try {
                    loader.lock.wait();
                } catch (InterruptedException e) {
                    // Ignore
                }
            }
        }
        return null;
	}

	@Override
	protected void onPostExecute(AppInfo data) {
		 super.onPostExecute(data);
	}
	
	@Override
	protected void onCancelled(AppInfo data) {
		super.onCancelled(data);
        // Cancelling wakes all waiters on lock so they re-check the paused flag.
        synchronized (loader.lock) {
            loader.lock.notifyAll();
        }
	}

}
