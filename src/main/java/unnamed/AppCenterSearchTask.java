/*
 * Queries the app search service and returns parsed results to the requester through
 * replyMessenger. run builds a URL from the keyword, start and count in the request bundle, and
 * HttpRequest2 streams the response into an in-memory buffer. onOk parses that JSON, stores each
 * result as a numbered sub-bundle in the request bundle and replies. searchType chooses how much
 * of each result is read and which message codes are used: 1 gives 26 on success and 27 on
 * failure, and 2 gives 23 and 24.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用中心apk搜索任务。
 * 此任务为耗时任务，通常以独立线程的形式运行
 */
public class AppCenterSearchTask extends BaseAppCenterTask {

    /**
     * The request bundle. Results and the total count are written back into it and sent as the
     * reply.
     */
    private Bundle searchArgs;
    private String searchUrl = "http://search.example/appSearch/get/"; // 搜索时使用的联网url
    private String cacheDir; //apk缓存目录所在的根目录
    private ApkStatusChecker stateChecker;
    /**
     * With 1, only id and name are read from each result; with 2, the full record is read.
     */
    private int searchType;

    /**
     * 构造搜索任务，缓存根目录优先取第一个存储路径，否则使用应用内部目录
     */
    public AppCenterSearchTask(Context context, Messenger sendMessenger, Messenger replyMessenger, Bundle searchArgs, int searchType) {
        super(context, sendMessenger, replyMessenger);
        this.searchArgs = searchArgs;
        ArrayList sdpathlist = PackageUtils.getStoragePaths(this.context);
        if(!sdpathlist.isEmpty()) {
            cacheDir = (String) sdpathlist.get(0);
        } else {
            cacheDir = this.context.getFilesDir().getPath();
        }
        this.stateChecker = new ApkStatusChecker(this.context); //用于检查搜索出的软件的状态
        this.searchType = searchType;
    }

    @Override
    public void run() {
        // A fresh in-memory buffer for each run, because onOk decodes the whole response from it
        // at once.
        this.outputStream = new ByteArrayOutputStream();
        try {
            this.downloader = new HttpRequest2(context, buildUrl(this.searchUrl, buildQueryParts(this.searchArgs)));
        } catch (UnsupportedEncodingException uee) {
            // If the keyword cannot be encoded, the task ends with no reply.
            Log.e("AppCenterSearchApkTask", "", uee);
            return;
        }

        downloader.setListener(this);
        downloader.download(outputStream);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress, long current, long full) {
    }

    @Override
    public void onStop() {
    }

    /**
     * 将收到的json格式的搜索apk结果进行解析，包装成bundle并转发出去。
     * 根据searchType决定转发结果的消息what值。
     */
    @Override
    public void onOk() {
        try {
            JSONObject jobj;
            // ByteArrayOutputStream.toString() decodes with the platform default charset.
            jobj = new JSONObject(outputStream.toString()); //获得json-object
            /*
             * 从json-object中获取重要数据--搜索出的apk集合
             */
            parseResults(jobj);
        } catch (JSONException je) {
            // Malformed JSON or a non-numeric size is reported to the requester as a failure. A
            // failed reply or a concurrent modification is only logged.
            Log.e("AppCenterSearchApkTask", "", je);
            onError(0);
        } catch (NumberFormatException nfe) {
            Log.e("AppCenterSearchApkTask", "", nfe);
            onError(0);
        } catch (RemoteException re) {
            Log.e("AppCenterSearchApkTask", "", re);
        } catch (ConcurrentModificationException cme) {
            Log.e("AppCenterSearchApkTask", "", cme);
        }
    }

    /**
     * 生成结果bundle并转发出去，每条完整结果中还包含了一个状态标记。
     *
     * @param jobj 完整的搜索结果
     */
    private void parseResults(JSONObject jobj) throws RemoteException, JSONException {

        // total_result_count is the server's figure and does not depend on how many entries this
        // page holds.
        searchArgs.putInt("total_result_count", jobj.getInt("total"));
        JSONArray apksJA = jobj.getJSONArray("result");
        // Each result is stored under its index as key, "0", "1" and so on, beside the original
        // request fields.
        for (int i = 0; i < apksJA.length(); i++) {
            JSONObject apkJO = (JSONObject) apksJA.get(i);
            SearchAppInfo apk = new SearchAppInfo();
            switch (searchType) {
                case 1:
                    apk.id = apkJO.getInt("soft_id");
                    apk.label = apkJO.getString("soft_name");
                    apk.packageName = null;
                    apk.totalSize = 0;
                    apk.baikeName = null;
                    apk.score = 0;
                    apk.downloadTimes = 0;
                    apk.brief = null;
                    apk.iconUrl = null;
                    apk.apkPath = null;
                    apk.apkUrl = null;
                    apk.apkStatus = 0;
                    break;
                case 2:
                    apk.id = apkJO.getInt("soft_id");
                    apk.label = apkJO.getString("soft_name");
                    apk.packageName = apkJO.getString("pname");
                    // Only the first of several comma-separated values is used. apk_sizes
                    // "1048576,2097152" gives 1048576, and a download_url list gives its first
                    // URL.
                    apk.totalSize = Long.parseLong(apkJO.getString("apk_sizes").split(",")[0]);
                    apk.baikeName = apkJO.getString("baike_name");
                    apk.score = apkJO.getDouble("vote_scores");
                    apk.downloadTimes = apkJO.getLong("download_times");
                    apk.brief = apkJO.getString("soft_brief");
                    apk.iconUrl = apkJO.getString("soft_logo_url");
                    // The same cache path that AppCenterDownloadManager.deleteApk removes.
                    apk.apkPath = cacheDir + "/examplecorp/appCenterApkCache/" + apk.id + ".apk";
                    apk.apkUrl = apkJO.getString("download_url").split(",")[0];
                    apk.apkStatus = stateChecker.getUpdateStatus(apk.id);
                    break;
            }
            searchArgs.putBundle(String.valueOf(i), SearchAppInfo.toBundle(apk));
        }
        Message message = new Message();
        // Any other searchType leaves what at 0 and sets no fields on each result.
        switch (searchType) {
            case 1:
                message.what = 26;
                break;
            case 2:
                message.what = 23;
                break;
        }
        message.setData(searchArgs);
        replyMessenger.send(message);
    }

    @Override
    public void onError(int e) {
        // The failure reply carries no data, only the code.
        Message message = new Message();
        switch (searchType) {
            case 1:
                message.what = 27;
                break;
            case 2:
                message.what = 24;
                break;
        }
        try {
            replyMessenger.send(message);
        } catch (RemoteException re) {
            Log.e("AppCenterSearchApkTask", "", re);
        }
    }

    /**
     * 根据传入的参数构造要附加到url后的各个“/”部分，关键字为空时使用空串。
     */
    private String[] buildQueryParts(Bundle params) throws UnsupportedEncodingException {
        // A missing keyword becomes an empty name segment instead of a null, which
        // URLEncoder.encode would reject.
        SearchResult result = SearchResult.fromBundle(params);
        if (result.keyword == null) {
            result.keyword = "";
        }
        String[] parts = new String[]{
                "name/" + URLEncoder.encode(result.keyword, "UTF-8"),
                "start/" + String.valueOf(result.start),
                "count/" + String.valueOf(result.count),
                "from/safehd"
        };
        return parts;
    }

    /**
     * 用baseurl和各个后缀，构造完整的搜索apk的请求url
     *
     * @param baseUrl baseurl
     * @param parts   各个“/”参数部分
     * @return url
     */
    public String buildUrl(String baseUrl, String[] parts) {
        // Joins the parts with "/" after baseUrl, which already ends in a slash, and adds no
        // trailing slash. For keyword "a b", start 0 and count 20, the result is
        // .../get/name/a+b/start/0/count/20/from/safehd.
        StringBuilder builder = new StringBuilder();
        builder.append(baseUrl);
        for (int i = 0; i < parts.length; i++) {
            builder.append(parts[i]);
            if (i < parts.length - 1) {
                builder.append('/');
            }
        }
        return builder.toString();
    }

}
