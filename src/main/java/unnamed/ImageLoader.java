package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qihoo360.mobilesfe.bitmaprecycle.AsyncTask;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Loads the soft center's icons and posters by URL into image views: from memory, then from the
 * app center's image cache dir, then from the network (ImageLoadTask). Loading waits while paused.
 */
public class ImageLoader {

	private static ImageLoader instance;

	final Object lock = new Object();
	boolean paused;
	final File cacheDir;
	final LruCache memCache;
	final WeakHashMap wanted = new WeakHashMap();

	private ImageLoader(Context context, ThumbCacheParams params) {
		ArrayList paths = PackageUtils.getStoragePaths(context);
		String dir = paths.isEmpty() ? context.getFilesDir().getPath() : (String) paths.get(0);
		cacheDir = new File(dir + "/vendor/appCenterImageCache/");
		memCache = new LruCache(params.memCacheSize) {
			@Override
			protected int sizeOf(Object key, Object value) {
				return ((Bitmap) value).getRowBytes() * ((Bitmap) value).getHeight() / 1024 + 1;
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = create(context);
		}
		return instance;
	}

	public static ImageLoader create(Context context) {
		return new ImageLoader(context.getApplicationContext(), new ThumbCacheParams("thumbs"));
	}

	public void setPaused(boolean paused) {
		synchronized (lock) {
			this.paused = paused;
			if (!paused) {
				lock.notifyAll();
			}
		}
	}

	public void loadImage(ImageView view, String url) {
		wanted.put(view, url);
		Bitmap bitmap = TextUtils.isEmpty(url) ? null : (Bitmap) memCache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageResource(R.drawable.icon_default);
		if (!TextUtils.isEmpty(url)) {
			new ImageLoadTask(this, view, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
