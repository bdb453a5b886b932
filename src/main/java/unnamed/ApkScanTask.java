/*
 * Walks the given file-system paths on a background thread, recursing a limited depth below each
 * root, leaving out entries whose names match a fixed list, and checks every readable .apk file it
 * finds. Each APK is parsed and checked locally through ScanHelper; if that does not settle it and
 * the SDK level is above 8, a lazily built VirusChecker also checks it. Each result is added to
 * the list and published as a ScanProgress carrying a running index and risk count. Pause and
 * cancel set volatile flags that the worker polls between entries, and the final list reaches the
 * listener in onPostExecute.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageParser;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 安装包扫描任务
 */
public class ApkScanTask extends AsyncTask
{
	/**
	 * ScanFileFilter compares these against every entry name ignoring case, so files and folders
	 * with these names are both left out of a listing.
	 */
	static final String[] skipDirNames = new String[] { "evernote", "qq", "micromsg", "miliao", "weibo", "dcim", ".qq" };
	private final Context context;
	private final ScanHelper helper;
	/**
	 * Current recursion level: scanPaths resets it to 0 for each root, and scanDirectory raises it
	 * before walking a listing and lowers it afterwards.
	 */
	private int depth;
	private int resultIndex;
	private int matchCount;
	private final FilenameFilter fileFilter;
	/**
	 * Volatile because pause, resume and cancel run on other threads while the worker thread reads
	 * these flags.
	 */
	private volatile boolean paused;
	private volatile boolean cancelled;
	private final List results;
	private VirusChecker virusChecker;
	private final ScanProgressListener listener;
	
	public ApkScanTask(Context context, ScanProgressListener listener)
	{
		resultIndex = 0;
		matchCount = 0;
		fileFilter = new ScanFileFilter(this);
		paused = false;
		cancelled = false;
		results = new ArrayList();
		virusChecker = null;
		helper = new ScanHelper(context);
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * Sets the local flag as well as AsyncTask cancellation, because waitWhilePaused checks only
	 * the local flag.
	 */
	public void cancelScan()
	{
		cancel(true);
		cancelled = true;
	}
	
	/**
	 * A plain file is scanned directly, and a missing path, a failed listing or an empty listing
	 * ends this branch silently. The listing happens before the depth check, so for
	 * root/a/b/c/x.apk, root, a and b are walked (depth 0, 1, 2), files in b are scanned, and c is
	 * listed but returns at depth 3, so x.apk is never reached.
	 */
	private void scanDirectory(File dir)
	{
		if (!dir.exists())
			return;
		
		if (dir.isFile() && dir.canRead())
		{
			scanFile(dir.getAbsolutePath());
			return;
		}
		
		File files[] = null;
		try
		{
			files = dir.listFiles(fileFilter);
		}
		catch (Throwable throwable)
		{ }
		
		if (files == null || files.length == 0)
			return;

		// only descend three directory levels
		if (depth >= 3)
			return;

		depth++;
		for (int r = 0; r < files.length; ++r)
		{
			if (!files[r].canRead())
				continue;

			// A directory is recursed into and then falls through; its isFile test below is false,
			// so it is not scanned twice.
			if (files[r].isDirectory())
			{
				if (cancelled || isCancelled())
					break;
				
				scanDirectory(files[r]);
			}

			waitWhilePaused();
			if (cancelled || isCancelled())
				break;
			
			if (files[r].isFile())
				scanFile(files[r].getAbsolutePath());
		}

		// Restores the level so the remaining siblings keep the same limit.
		depth--;
	}

	/**
	 * Sleeps in 100 ms steps until resumed or cancelled; an interrupt is printed and the wait
	 * continues.
	 */
	private void waitWhilePaused()
	{
		while (paused && !cancelled)
			try
			{
				Thread.sleep(100L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
	}
	
	private void scanFile(String fileName)
	{
		if (hasSuffix(fileName, ".apk"))
			scanApk(fileName);
	}
	
	private boolean hasSuffix(String str, String substr)
	{
		// Lowercasing with Locale.US makes ".APK" match the same way under every device locale.
		return str.toLowerCase(Locale.US).endsWith(substr);
	}

	/**
	 * An IOException while building the result drops this file without publishing anything.
	 * Cancellation is rechecked after the parse and after the remote check, so a cancelled task
	 * publishes nothing for this file.
	 */
	private void scanApk(String fileName)
	{
		ScanResult result = null;
		try
		{
			result = new ScanResult(fileName);
		}
		catch (IOException e)
		{
			return;
		}
			
		
		PackageParser.Package pkg = result.parsePackage();
		if (isCancelled())
			return;
		
		result.versionName = pkg.mVersionName;
		result.installState = -1;
		result.label = result.loadLabel(context);
		result.icon = pkg.applicationInfo.icon;
		
		// When checkLocal returns true the VirusChecker step is skipped.
		boolean skipNetwork = helper.checkLocal(result);
		if (!skipNetwork && Build.VERSION.SDK_INT > 8)
		{
			if (virusChecker == null)
				virusChecker = new VirusChecker(context);
				
			int newCount = virusChecker.check(context, result, helper);
			if (newCount > 0)
			{ }
		}
			
		if (isCancelled())
			return;
	
		results.add(result);
		ScanProgress progress = new ScanProgress();
		progress.result = result;
		progress.path = result.path;
		// The index counts only published APKs and starts at 1; total is -1 because the tree size
		// is unknown in advance.
		progress.index = ++resultIndex;
		progress.total = -1;
		if (result.isDangerous())
			matchCount++;
		
		progress.riskCount = matchCount;
		publishProgress(new ScanProgress[] { progress });
	}

	/**
	 * Null or empty input returns null rather than a list. If the helper cannot open, the list
	 * returns without any scanning. The counters reset on each call but the results list is not
	 * cleared.
	 */
	protected List scanPaths(String... paths)
	{
		if (paths == null || paths.length == 0)
			return null;
		
		if (!helper.open())
			return results;
		resultIndex = 0;
		matchCount = 0;
		for (int r = 0; r < paths.length; ++r)
		{
			depth = 0;
			scanDirectory(new File(paths[r]));
		}

		helper.close();
		return results;
	}
	
	protected void deliverProgress(ScanProgress... values)
	{
		ScanProgress progress = values[0];
		listener.onScanResult(progress);
	}
	
	@Override
	protected void onCancelled()
	{
		paused = false;
		cancelled = true;
		listener.onScanCancelled();
	}
	
	public boolean isPaused()
	{
		return paused;
	}
	
	public void pause()
	{
		paused = true;
	}
	
	public void resume()
	{
		paused = false;
	}
	
	@Override
	protected Object doInBackground(Object... params)
	{
		return scanPaths((String[]) params);
	}
	
	protected void deliverResults(List result)
	{
		listener.onScanFinished(result);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		deliverResults((List) result);
	}
	
	@Override
	 protected void onProgressUpdate(Object... values)
	{
		deliverProgress((ScanProgress[]) values);
	}
}
