/*
 * Checks installed packages for newer versions on a background thread. It posts each package's
 * name and versionCode to the lookup service, then builds a map from package name to DownloadItem
 * for each returned app with a higher version code, and delivers it through
 * LookupListener.onResult. Status is 0 on success, 1 without network, 2 when the request cannot be
 * built or sent or returns no body, 3 when the JSON cannot be read, and 4 on cancellation; each
 * path passes the map as filled so far. With a null package list, enabled installed apps are used,
 * including system apps only when includeSystem is set.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteAppLookupThread extends Thread {
	private LookupListener listener = null;
	/**
	 * Null means collectInstalledPackageNames supplies the names at run time.
	 */
	private ArrayList packageNames = null;
	/**
	 * Only read by collectInstalledPackageNames, so it has an effect only when packageNames is
	 * null.
	 */
	private boolean includeSystem = false;
	private Context context;

    public RemoteAppLookupThread(Context context, LookupListener listener,
			ArrayList packageNames, boolean includeSystem) {
		this.context = context;
		this.listener = listener;
		this.packageNames = packageNames;
		this.includeSystem = includeSystem;
	}

	@Override
    public void run() {
        super.run();
        HashMap outdated = new HashMap();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (FileUtils.isNetworkAvailable(context)) {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("os", Build.VERSION.SDK)); 
            params.add(new BasicNameValuePair("src", "weishi"));
            
            ArrayList names = packageNames == null ? collectInstalledPackageNames() : packageNames;
            
            PackageManager pm = context.getPackageManager();
            Iterator iterator = names.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                String pkg = (String)iterator.next();
                if (listener.isCancelled()) {
                    listener.onResult(4, outdated);
                    return;
                }
                // Each name becomes a ks[] value of the form name|versionCode, for example
                // "name|12" for version 12. Names the package manager cannot resolve are skipped
                // silently.
                try {
                    PackageInfo packageinfo = pm.getPackageInfo(pkg, 0);

                    if (packageinfo != null) {
                        params.add(new BasicNameValuePair("ks[]", new StringBuilder(String.valueOf(pkg)).append("|").append(packageinfo.versionCode).toString()));
                    }
                }
                catch (Exception exception) { }
            } while (true);
            params.add(new BasicNameValuePair("type", "2"));
            UrlEncodedFormEntity formEntity;
            try {
                formEntity = new UrlEncodedFormEntity(params);
            }
            catch (Exception e) {
                listener.onResult(2, outdated);
                return;
            }
            HttpRequestBase req = new HttpPost("http://api.appstore.example/mintf/getAppsByPackNames");
            ((HttpPost)req).setEntity(formEntity);
            
            if (listener.isCancelled()) {
                listener.onResult(4, outdated);
                return;
            }
            
            HttpClient httpClient = DeviceInfoUtils.createHttpClient(DeviceInfoUtils.getProxy(context, new ConfigReader(context)));
            String json = null;
            try {
                HttpResponse response = httpClient.execute(req);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                    json = EntityUtils.toString(response.getEntity());
            }
            catch (Exception e) {
                httpClient.getConnectionManager().shutdown();
                listener.onResult(2, outdated);
                return;
            }
            httpClient.getConnectionManager().shutdown();
            
            if (TextUtils.isEmpty(json)) {
                listener.onResult(2, outdated);
                return;
            }
            
            if (listener.isCancelled()) {
                listener.onResult(4, outdated);
                return;
            }
            try {
                JSONObject jobj = new JSONObject(json);
                if (jobj.getInt("total") > 0) {
                    
                    // Packages listed in appmgr_cfipl.idx get autoFlag set on their DownloadItem;
                    // a missing list is treated as empty.
                    List localCache = FileUtils.loadList(context, "appmgr_cfipl.idx");
                    if( localCache == null) {
                        localCache = new ArrayList(0);
                    }
                    JSONArray jarr = jobj.getJSONArray("data");
                    for (int i = 0; i < jarr.length(); i++) {
                        if (listener.isCancelled()) {
                            listener.onResult(4, outdated);
                            return;
                        }
                        JSONObject infoJson = jarr.getJSONObject(i);
                        String pkg = (String)infoJson.get("apkid");
                        android.content.pm.PackageInfo info = null;
                        try {
                            // GET_SIGNATURES is needed for the comparison below. A package that is
                            // no longer installed yields null, and its item is skipped.
                            info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
                        }
                        catch (android.content.pm.PackageManager.NameNotFoundException e) {
                        }
                        if (info != null) {
                            String name = (String)infoJson.get("name");
                            String versionName = (String)infoJson.get("version_name");
                            int versionCode = infoJson.getInt("version_code");
                            String size[] = ((String)infoJson.get("size")).split(",");
                            String url[] = ((String)infoJson.get("down_url")).split(",");
                            String sign_md5[] = ((String)infoJson.get("signature_md5")).split(",");
                            String desc = (String)infoJson.get("edition_brief");
                            // Only a strictly newer version code produces an item; equal or older
                            // server versions are ignored.
                            if (versionCode > info.versionCode) {
                                boolean isSignatureMatch = false;
                                int j = 0;
                                // Each installed signature is hashed as the MD5 of Arrays.toString
                                // of its bytes and compared with every comma-separated server
                                // hash. On the first match, j becomes that hash's index and
                                // selects the size and URL. Example: if the second hash matches,
                                // the second size and URL are used.
                                for (int k = 0; k < sign_md5.length && !isSignatureMatch; k++) {
                                    for (int l = 0, size2 = info.signatures.length; l < size2; l++) {
                                        try {
                                            Signature sign = info.signatures[l];
                                            String cSign = CryptoUtil.md5Hex(Arrays.toString(sign.toByteArray()).getBytes());
                                            if (cSign.equals(sign_md5[k])) {
                                                isSignatureMatch = true;
                                                j = k;
                                                break;
                                            }
                                        }
                                        catch (Exception exception) { }
                                    }

                                }

                                // Without a match, j is the index of the first URL containing the
                                // CDN host, or stays 0.
                                if (!isSignatureMatch) {
                                    for (int l = 0; l < url.length; l++)
                                        if (url[l].contains("cdn.appstore.example")) {
                                            j = l;
                                            break;
                                        }

                                }
                                // With unmatched signatures an item is still reported for a
                                // non-system app, but an unmatched system app is dropped.
                                boolean needUpload = isSignatureMatch || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                                if (needUpload) {
                                    boolean autoFlag = localCache.contains(pkg);
                                    try {
                                        // A size that is not a number, or an index j past the end
                                        // of size or url, drops this item only.
                                        DownloadItem item = new DownloadItem(pkg, name, versionCode, versionName, isSignatureMatch, Long.valueOf(size[j]).longValue(), url[j], desc, autoFlag);
                                        if (6 == item.state) {
                                            item.installed = item.isSignatureMatch(context);
                                        }
                                        outdated.put(pkg, item);
                                    }
                                    catch (Exception exception1) { }
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception exception2) {
                listener.onResult(3, outdated);
                return;
            }
            listener.onResult(0, outdated);
            return;
        }
        listener.onResult(1, outdated);
    }

    /**
     * Lists enabled packages, leaving out those with FLAG_SYSTEM unless includeSystem is set.
     * Updated system apps keep that flag, so unlike InstalledAppScanThread.isScannable they are
     * also left out when includeSystem is false.
     */
    private ArrayList collectInstalledPackageNames() {
        ArrayList packages = new ArrayList();
        android.content.pm.PackageManager pm = context.getPackageManager();
        java.util.List packageInfos = pm.getInstalledApplications(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            android.content.pm.ApplicationInfo appInfo = (android.content.pm.ApplicationInfo)packageInfos.get(i);
            if (appInfo.enabled && (includeSystem || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
                packages.add(appInfo.packageName);
            }
        }

        return packages;
    }
	
}
