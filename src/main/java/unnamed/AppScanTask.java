/*
 * Checks installed apps on a background thread by draining a queue of PackageInfo records, with
 * signatures, that can grow while the scan runs. Each app gets an MD5 of its first signature and
 * its label and flags from PackageManager. It then takes a cached verdict from ScanHelper, or else
 * a local check and, when the SDK level is above 8, a VirusChecker check. New verdicts are saved
 * in one batch after the loop. Every result is published as a ScanProgress, and the full list
 * reaches the listener when the queue is empty.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 扫描安装APP包以及已有的APP
 */
public class AppScanTask extends AsyncTask
{
	private volatile boolean paused = false;
	/**
	 * A thread-safe queue, so the handler thread can add packages through queuePackage while the
	 * worker polls.
	 */
	private final LinkedBlockingQueue pending = new LinkedBlockingQueue();
	private final Context context;
	private final PackageManager packageManager;
	private final ScanHelper helper;
	final ScanProgressListener listener;
	/**
	 * Lets ensureLoaded queue the whole installed list once per task; it is set before the query,
	 * so a failing query is not retried.
	 */
	private boolean installedLoaded = false;
	
	public AppScanTask(Context context, ScanProgressListener listener)
	{
		this.context = context;
		helper = new ScanHelper(context);
		packageManager = context.getPackageManager();
		this.listener = listener;
	}
	
	public void pause()
	{
		paused = true;
	}
	
	public void resume()
	{
		paused = false;
	}
	
	public boolean isPaused()
	{
		return paused;
	}

	/**
	 * A package name that PackageManager does not know is dropped silently.
	 */
	public void queuePackage(String packageName)
	{
		try
		{
			PackageInfo packInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			pending.offer(packInfo);
		}
		catch (PackageManager.NameNotFoundException e)
		{ }
	}
	
	public void ensureLoaded()
	{
		if (!installedLoaded)
			loadInstalledPackages();
	}
	
	/**
	 * With no names given, every installed package is queued instead.
	 */
	protected List scanPackages(String... packages)
	{
		ArrayList results = new ArrayList();
		if (packages != null && packages.length > 0)
		{
			for (int r = 0; r < packages.length; ++r)
				queuePackage(packages[r]);
		}
		else
		{
			loadInstalledPackages();
		}
		
		if (!helper.open())
			return results;

		if (!helper.prepare())
			return results;
		
		VirusChecker virusChecker = Build.VERSION.SDK_INT > 8 ? new VirusChecker(context) : null;
		LinkedList pendingSaves = new LinkedList();
		String selfPackage = context.getPackageName();
		int index = 0;
		int matchCount = 0;
		while (true)
		{
			PackageInfo packageInfo = (PackageInfo) pending.poll();
			if (packageInfo == null)
				break;

			ScanProgress progress = new ScanProgress();
			// Total is the remaining queue plus the items already taken, so it grows if packages
			// are queued mid-scan. With 10 queued, the first item sees 9 left and index 0, and the
			// last sees 0 left and index 9, so total stays 9.
			progress.total = pending.size() + index;
			progress.index = index;
			++index;
			
			// The app's own package uses an index but publishes nothing.
			if (selfPackage.equals(packageInfo.packageName))
				continue;
			
			try
			{
				// An interrupt ends the wait early; the cancel check below still stops the loop.
				while (paused && !isCancelled())
					Thread.sleep(100L);
			}
			catch (InterruptedException e)
			{ }
			
			if (isCancelled())
				break;
			
			byte[] hash = null;
			// Only the first signature is hashed; the hash stays null when signatures are missing.
			if (packageInfo.signatures != null)
				hash = HashUtils.digest("MD5", packageInfo.signatures[0].toByteArray());
			
			ScanResult result = new ScanResult(packageInfo.packageName, packageInfo.versionCode, hash, packageInfo.applicationInfo.publicSourceDir, true);
			fillAppInfo(packageInfo, result);
			// Cached verdicts are not saved again; only new ones go into pendingSaves.
			if (!helper.loadCached(result))
			{
				if (!helper.checkLocal(result) && virusChecker != null)
				{
					int newCount = virusChecker.check(context, result, helper);
					if (newCount > 0)
					{ }
				}
								
				pendingSaves.add(result);
			}
			
			results.add(result);
			
			if (result.isDangerous())
				matchCount++;

			progress.result = result;
			progress.riskCount = matchCount;
			publishProgress(new ScanProgress[] { progress });
		}
		
		// This runs after a cancel break too, so verdicts gathered before cancellation are still
		// saved.
		if (!pendingSaves.isEmpty())
			helper.saveResults(pendingSaves);

		helper.close();
		return results;
	}

	private void loadInstalledPackages()
	{
		installedLoaded = true;
		try
		{
			List installedPackages = packageManager.getInstalledPackages(PackageManager.GET_SIGNATURES);
			if (installedPackages != null && installedPackages.size() > 0)
				pending.addAll(installedPackages);
		}
		catch (Exception e)
		{ }		
	}
	
	private void fillAppInfo(PackageInfo packageInfo, ScanResult result)
	{			
		result.versionName = packageInfo.versionName;
		result.label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
		// An empty label falls back to the package name.
		if (TextUtils.isEmpty(result.label))
			result.label = packageInfo.packageName;

		result.icon = packageInfo.applicationInfo.icon;
		result.flags = packageInfo.applicationInfo.flags;
	}
	
	protected void deliverProgress(ScanProgress... values)
	{
		ScanProgress progress = values[0];
		listener.onScanResult(progress);
	}
	
	protected void deliverResults(List result)
	{
		// Clears the pause flag so isPaused reports false once the scan has finished.
		paused = false;
		listener.onScanFinished(result);
	}
	
	@Override
	protected Object doInBackground(Object... params)
	{
		return scanPackages((String[]) params);
	}
	
	@Override
	protected void onCancelled()
	{
		paused = false;
		listener.onScanCancelled();
	}
	
	@Override
	protected void onPostExecute(Object arg)
	{
		deliverResults((List) arg);
	}
	
	@Override
	protected void onProgressUpdate(Object... values)
	{
		deliverProgress((ScanProgress[]) values);
	}
}
