package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.qihoo360.mobilesfe.bitmaprecycle.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one image for ImageLoader: the cached file if present, else downloads it into the
 * cache dir. The view gets it only if it still wants the same URL.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

	final ImageLoader loader;
	final ImageView view;
	final String url;

	public ImageLoadTask(ImageLoader loader, ImageView view, String url) {
		this.loader = loader;
		this.view = view;
		this.url = url;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		synchronized (loader.lock) {
			while (loader.paused) {
				try {
					loader.lock.wait();
				} catch (InterruptedException e) {
					return null;
				}
			}
		}
		File file = new File(loader.cacheDir, Integer.toHexString(url.hashCode()) + ".img");
		try {
			if (!file.exists() || file.length() == 0) {
				file.getParentFile().mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try {
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					try {
						OutputStream out = new FileOutputStream(file);
						try {
							byte[] buf = new byte[8192];
							for (int n; (n = in.read(buf)) > 0;) {
								out.write(buf, 0, n);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
				} finally {
					conn.disconnect();
				}
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				loader.memCache.put(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			file.delete();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null && url.equals(loader.wanted.get(view))) {
			view.setImageBitmap(bitmap);
		}
	}
}
