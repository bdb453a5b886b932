/*
 * Downloads a recommended-app XML list, skipping the download when its Last-Modified time is
 * unchanged, parses up to ten entries, and fills in entries with missing fields through a
 * package-name lookup POST, reporting to a RecommendListener. run drives the steps in this order:
 * network check, downloadIfModified, parseAppList, an early onCacheLoaded from the serialized
 * cache, the POST, merging the JSON fields, then writeCache and onResult(0, list). Nonzero
 * statuses mark the exit taken: 1 no network, 2 download or request failure, 3 parse failure, 4
 * cancellation, 5 when the download directory cannot be created. The list file, its ".time"
 * sidecar and the cache file all live under files/appmgr.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecommendLoadThread extends Thread {
    private RecommendListener listener = null;
    private Context context;
    private String url;

    public RecommendLoadThread(Context context, RecommendListener listener, String downloadUrl) {
        this.context = context;
        this.listener = listener;
        this.url = downloadUrl;
    }

    @Override
    public void run() {
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        listener.onStart();
        if (!FileUtils.isNetworkAvailable(context)) {
            listener.onResult(1, null);
            return;
        }
        // The list is kept at a fixed path so downloadIfModified can compare it with its ".time"
        // sidecar and skip the transfer when the file is current.
        String filePath = new StringBuilder(String.valueOf(context.getFilesDir())).append("/appmgr/app_recommend.xml").toString();
        // Any nonzero status from the download (2, 4 or 5) is forwarded unchanged, with no list.
        int downloadResult = downloadIfModified(url, filePath);
        if (downloadResult != 0) {
            listener.onResult(downloadResult, null);
            return;
        }
        ArrayList<AppEntry> resultList = null;
        // parseAppList swallows its own exceptions and returns null, so the null check below is
        // the usual failure path; both paths report status 3.
        try {
            // begin to parse the application list.
            resultList = parseAppList(filePath);
        }
        catch (Exception exception) {
            listener.onResult(3, null);
            return;
        }
        if (resultList == null) {
            listener.onResult(3, resultList);
            return;
        }
        if (listener.isCancelled()) {
            listener.onResult(4, resultList);
            return;
        }
        // get the local cache record info.
        //appmgr/app_recommend_cache_info is cache item, read from file write to memory. 
        HashMap localCache;
        // Collects entries to show at once: every state-7 entry as parsed, plus the cached copy of
        // each other entry whose package name is in the cache. k counts only cache hits, so a list
        // holding only state-7 entries does not trigger onCacheLoaded.
        ArrayList installed = new ArrayList();
        localCache = readCache();
        int k = 0;
        for ( AppEntry entry : resultList) {
            if (7 == entry.state) {
                installed.add(entry);
                continue;
            }
            AppEntry prev = (AppEntry) localCache.get(entry.packageName);
            if (prev != null) {
                installed.add(prev);
                k++;
            }
        }

        // notify the listener to show the local cached data.
        if (k > 0) {
            listener.onCacheLoaded(installed);
        }
        // The lookup form holds the SDK level plus one ks[] parameter for each non-state-7 entry
        // that still lacks a size, download URL, icon URL or label. For example, an entry whose
        // XML supplied all four fields is left out of the request.
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("os", Build.VERSION.SDK));
        for ( AppEntry entry : resultList) {
            if (7 == entry.state) {
                continue;
            }
            if (0 == entry.size || TextUtils.isEmpty(entry.downloadUrl) || TextUtils.isEmpty(entry.iconUrl) || TextUtils.isEmpty(entry.label)) {
                params.add(new BasicNameValuePair("ks[]", entry.packageName));
            }
        }

        // failed to create the parameter for network request, return
        // with the default app list.
        UrlEncodedFormEntity formEntity = null;
        try {
            formEntity = new UrlEncodedFormEntity(params);
        }
        catch (Exception e) {
            // From here on, failures still hand back the parsed list with status 2, so the caller
            // can fall back to it.
            listener.onResult(2, resultList);
            return;
        }

        // create the post request.
        HttpRequestBase req = new HttpPost("http://api.appstore.example/mintf/getAppsByPackNames");
        ((HttpPost) req).setEntity(formEntity);

        // if the operation is cancelled, then return
        if (listener.isCancelled()) {
            listener.onResult(4, resultList);
            return;
        }

        // call the network request.
        HttpClient httpClient = DeviceInfoUtils.createHttpClient(DeviceInfoUtils.getProxy(context, new ConfigReader(context)));
        String json = null;
        try {

            HttpResponse response = httpClient.execute(req);
            // A non-200 response leaves json null, which is reported as status 2 below.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                json = EntityUtils.toString(response.getEntity());
            }
        }
        catch (Exception e) {
            httpClient.getConnectionManager().shutdown();
            listener.onResult(2, resultList);
            return;
        }

        // shutdown the connection.
        httpClient.getConnectionManager().shutdown();

        // if no data response, then return the default list.
        if (TextUtils.isEmpty(json)) {
            listener.onResult(2, resultList);
            return;
        }

        // format the JSON result.
        // parse the name,logo-url,down_url from the network response.
        try {
            // A malformed response or a missing key ends the merge. Fields filled so far are kept,
            // and the thread still goes on to the filtering step and status 0.
            JSONObject jobj = new JSONObject(json);
            if (jobj.getInt("total") > 0) {
                JSONArray darr = jobj.getJSONArray("data");
                for (int i = 0; i < darr.length(); i++) {
                    if (this.listener.isCancelled()) {
                        this.listener.onResult(4, resultList);
                        return;
                    }
                    JSONObject dobj = darr.getJSONObject(i);
                    String apkId = (String) dobj.get("apkid");
                    AppEntry entry = null;
                    // Each returned item is matched to a parsed entry by apkid with a linear scan;
                    // items with no matching entry are skipped.
                    Iterator j = resultList.iterator();
                    for (; j.hasNext();) {
                        AppEntry candidate = (AppEntry) j.next();
                        if (candidate.packageName.equals(apkId)) {
                            entry = candidate;
                            break;
                        }
                    }

                    if (entry == null) {
                        continue;
                    }
                    String name = (String) dobj.get("name");
                    String iurl = (String) dobj.get("logo_url");
                    // size and down_url are parallel comma-separated lists. The index of the first
                    // URL containing the CDN host is used for both, falling back to 0 when none
                    // matches. Example: with two URLs where only the second contains the host,
                    // index 1 picks the second URL and the second size.
                    String size[] = ((String) dobj.get("size")).split(",");
                    String url[] = ((String) dobj.get("down_url")).split(",");
                    int idx = 0;
                    for (; idx < url.length; idx++) {
                        if (url[idx].contains("cdn.appstore.example")) {
                            break;
                        }
                    }
                    if (idx >= url.length) {
                        idx = 0;
                    }

                    // Only empty fields are filled, so values from the XML take precedence. A size
                    // that fails to parse, or a size list too short for idx, skips the fields
                    // after it for this entry only, because the exception is caught per item.
                    try {
                        // fill in the missing download info.
                        if (TextUtils.isEmpty(entry.label)) {
                            entry.label = name;
                        }
                        if (TextUtils.isEmpty(entry.iconUrl)) {
                            entry.iconUrl = iurl;
                        }
                        if (0 == entry.size) {
                            entry.size = Long.valueOf(size[idx]);
                        }
                        if (TextUtils.isEmpty(entry.downloadUrl)) {
                            entry.downloadUrl = url[idx];
                        }
                    }
                    catch (Exception exception) {}
                }
            }
        }
        catch (Exception e) {}
        // get all valid apps from network list.
        ArrayList outper = new ArrayList();
        // State-7 entries are always kept. Other entries are kept only when download URL, label
        // and icon URL are all non-null. Size is not checked, so an entry can pass with size 0.
        for ( AppEntry entry : resultList ) {
            if (7 == entry.state) {
                outper.add(entry);
                continue;
            }
            if (entry.downloadUrl == null || entry.label == null || entry.iconUrl == null) {
                continue;
            } else {
                outper.add(entry);
            }
        }
        // write the outper list to the cache file.
        this.writeCache(outper);
        this.listener.onResult(0, outper);
    }

    /**
     * Reads the long that writeTimestamp stored in fileName + ".time"; a missing or unreadable
     * file yields 0.
     */
    private long readTimestamp(String fileName) {
        ObjectInputStream ois = null;
        long ts = 0;
        try {
            ois = new ObjectInputStream(new FileInputStream(new File(new StringBuilder(String.valueOf(fileName)).append(".time").toString())));
            ts = ois.readLong();
        }
        catch (Exception exception) {
            // fail to read the timestamp for update.
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            }
            catch (Exception e) {
            }
        }
        return ts;
    }

    /**
     * Stores the Last-Modified time of a completed download beside the file; write errors are
     * ignored.
     */
    private void writeTimestamp(String fileName, long ts) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(new File(new StringBuilder(String.valueOf(fileName)).append(".time").toString())));
            oos.writeLong(ts);
        }
        catch (Exception exception) {
        }
        finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            }
            catch (Exception exception1) {
            }
        }
    }

    /**
     * Returns 0 when the file at output is current or freshly downloaded, 2 for a network failure,
     * 4 when cancelled, and 5 when the parent directory cannot be created. A first GET through
     * HttpClient is used only to read Last-Modified; the body is then fetched again through
     * HttpURLConnection.
     */
    private int downloadIfModified(String url, String output) {
        HttpClient httpClient = DeviceInfoUtils.createHttpClient(DeviceInfoUtils.getProxy(context, new ConfigReader(context)));
        HttpGet httpget = new HttpGet(url);
        HttpResponse response;
        try {
            response = httpClient.execute(httpget);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                httpClient.getConnectionManager().shutdown();
                return 2;
            }
        }
        catch (Exception e1) {
            httpClient.getConnectionManager().shutdown();
            return 2;
        }

        // ts stays -1 when the header is absent or unparsable. Since -1 never passes the check
        // below, such a file is downloaded every time, and -1 is what gets stored.
        long ts = -1;
        for (Header header : response.getHeaders("Last-Modified")) {
            if (header.getName().equals("Last-Modified")) {
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                try {
                    ts = sdf.parse(header.getValue()).getTime();
                }
                catch (Exception e) {
                    ts = -1;
                }
                break;
            }
        }
        httpClient.getConnectionManager().shutdown();
        File outFile = new File(output);
        if (outFile.exists()) {
            // A matching stored timestamp means the local copy is current and no body is fetched;
            // otherwise the old file is deleted before downloading.
            if (ts != -1 && ts == readTimestamp(output)) {
                return 0;
            }
            outFile.delete();
        }
        if (listener.isCancelled()) {
            return 4;
        }
        File outpath = outFile.getParentFile();
        if (!outpath.exists() && !outpath.mkdirs()) {
            return 5;
        }

        URL fileUrl = null;
        HttpURLConnection urlConn = null;
        try {
            fileUrl = new URL(url);
            urlConn = (HttpURLConnection) fileUrl.openConnection();
        }
        catch (Exception e) {
            return 2;
        }
        RandomAccessFile randomAccessFile = null;
        InputStream input = null;
        long len = 0;
        // When a file is still present, its length becomes the resume offset: for 2048 bytes the
        // header is "bytes=2048-" and writing starts at that offset through seek.
        if (outFile.exists()) {
            len = outFile.length();
        }
        if (len > 0) {
            urlConn.setRequestProperty("User-Agent", "NetFox");
            String sProperty = "bytes=" + len + "-";
            urlConn.setRequestProperty("RANGE", sProperty);
        }
        urlConn.setRequestProperty("Keep-Alive", "300");
        urlConn.setRequestProperty("Connection", "keep-alive");
        urlConn.setConnectTimeout(20 * 1000);
        urlConn.setReadTimeout(20 * 1000);
        try {
            urlConn.connect();
        }
        catch (Exception e) {
            return 2;
        }

        int ret;
        try {
            input = urlConn.getInputStream();
            randomAccessFile = new RandomAccessFile(outFile, "rw");
            randomAccessFile.seek(len);
            byte[] buffer = new byte[1024];
            int readlen = 0;
            while ((readlen = input.read(buffer)) > 0) {
                randomAccessFile.write(buffer, 0, readlen);
                // Cancellation is checked after each chunk of up to 1024 bytes. Returning 4 here
                // still runs the finally block that closes the stream, file and connection, but it
                // leaves the partial file and writes no timestamp.
                if (listener.isCancelled()) {
                    return 4;
                }
            }
            ret = 0;
        }
        catch (Exception e) {
            ret = 2;
        }
        finally {
            if (input != null) {
                try {
                    input.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                }
                catch (Exception exception1) {
                }
            }
            if (urlConn != null)
                urlConn.disconnect();
        }

        // The timestamp is recorded only on success.
        if (ret == 0) {
            writeTimestamp(output, ts);
        }
        return ret;
    }

    private static final String xmlNamespace = null;

    /**
     * Returns null when the file cannot be opened or the XML does not have the expected shape,
     * because every exception is swallowed.
     */
    public ArrayList parseAppList(String filePath) {
        FileInputStream is = null;
        ArrayList list = null;
        try {
            is = new FileInputStream(new File(filePath));
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            parser.nextTag();
            list = readApplications(parser);
        } catch (Exception exception) {
            
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ex) {
            }
        }
        return list;
    }

    /**
     * Expects a root applications element with entry children. Reading stops once ten entries
     * whose state is not 7 are collected; state-7 entries then fill any remaining slots up to ten.
     * Example: 6 normal and 8 state-7 entries give the 6 followed by the first 4 state-7 ones.
     */
    private ArrayList readApplications(XmlPullParser parser) throws IOException, XmlPullParserException {


        parser.require(XmlPullParser.START_TAG, xmlNamespace, "applications");
        ArrayList normal = new ArrayList(10);
        ArrayList preped = new ArrayList(10);

        // The loop ends at the first END_TAG seen here. readEntry consumes each entry's own end
        // tag, so this is the closing applications tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("entry")) {
                AppEntry entry = readEntry(parser);
                if (7 == entry.state) {
                    preped.add(entry);
                } else {
                    normal.add(entry);
                }
            }
            if (normal.size() >= 10)
                break;
        }
        if (normal.size() < 10) {
            int k = Math.min(preped.size(), 10 - normal.size());
            for (int l = 0; l < k; l++) {
                normal.add(preped.get(l));
            }
        }
        return normal;

    }

    /**
     * The entry's state is loaded from the device first. Label, icon, size and URL attributes are
     * read only for entries not in state 7, and empty attributes leave the AppEntry values
     * unchanged. An unparsable size is ignored.
     */
    private AppEntry readEntry(XmlPullParser parser) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, xmlNamespace, "entry");
        String packageName = parser.getAttributeValue(xmlNamespace, "packageName");
        String description = parser.getAttributeValue(xmlNamespace, "description");
        AppEntry entry = new AppEntry(packageName, description);
        entry.loadState(context);
        if (7 != entry.state) {
            String label = parser.getAttributeValue(xmlNamespace, "label");
            String iconUrl = parser.getAttributeValue(xmlNamespace, "iconUrl");
            String sizeStr = parser.getAttributeValue(xmlNamespace, "size");
            String downloadUrl = parser.getAttributeValue(xmlNamespace, "downloadUrl");
            if (!TextUtils.isEmpty(label)) {
                entry.label = label;
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                entry.iconUrl = iconUrl;
            }
            if (!TextUtils.isEmpty(sizeStr)) {
                try {
                    entry.size = Long.valueOf(sizeStr);
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(downloadUrl)) {
                entry.downloadUrl = downloadUrl;
            }
        }
        // nextTag followed by the END_TAG check requires each entry to have no child elements. Any
        // child makes require throw, and parseAppList then returns null.
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, xmlNamespace, "entry");
        return entry;

    }

    /**
     * Reads a count followed by that many AppEntry records into a map keyed by package name. A
     * missing file gives an empty map, a read error keeps the records read before it, and a
     * repeated package name keeps the last record.
     */
    private HashMap readCache() {
        HashMap map = new HashMap();
        String cacheInfoFile = context.getFilesDir() + "/appmgr/app_recommend_cache_info";
        File cacheInfo = new File(cacheInfoFile);
        if (cacheInfo.exists()) {
            InputStream is = null;
            ObjectInputStream ois = null;
            try {
                is = new FileInputStream(cacheInfo);
                ois = new ObjectInputStream(is);
                int count = ois.readInt();
                for (int i = 0; i < count; i++) {
                    AppEntry entry = AppEntry.read(ois);
                    map.put(entry.packageName, entry);
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (ois != null) {
                        ois.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return map;
    }

    /**
     * Rewrites the cache in the format readCache expects: the entry count, then each entry through
     * AppEntry.write. Nothing is written when the directory cannot be created, and errors are
     * ignored.
     */
    private void writeCache(ArrayList list) {
        String cacheInfoFile = context.getFilesDir() + "/appmgr/app_recommend_cache_info";
        File cacheInfo = new File(cacheInfoFile);
        File parent = cacheInfo.getParentFile();
        if (parent.exists() || parent.mkdirs()) {
            FileOutputStream os = null;
            ObjectOutputStream oos = null;
            try {
                os = new FileOutputStream(cacheInfo);
                oos = new ObjectOutputStream(os);
                oos.writeInt(list.size());
                for (int i = 0; i < list.size(); i++) {
                    AppEntry entry = (AppEntry) list.get(i);
                    AppEntry.write(entry, oos);
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (oos != null) {
                        oos.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

}
