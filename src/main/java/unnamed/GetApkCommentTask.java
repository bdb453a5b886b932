/*
 * Fetches one page of user comments for an app and replies through a Messenger. run builds a query
 * from the request Bundle, then starts an HTTP download into an in-memory stream with this task as
 * the listener. When the download completes, onOk parses the JSON body and parseResponse adds the
 * error fields, the total count and one Bundle per comment into the same request Bundle, which is
 * sent back as message 20. A parse failure or a download error sends message 21 with no data.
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
import java.util.ConcurrentModificationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取APK的评论列表。
 */
public class GetApkCommentTask extends BaseAppCenterTask {

    /**
     * The base address already carries a query string, which is why buildUrl prefixes every extra
     * parameter with '&'.
     */
    private String commentUrl = "http://comments.example/index.php?c=message&a=getmessage";
    /**
     * This is the caller's Bundle. It is read for the query and later filled with the results, so
     * the reply also carries the original request keys.
     */
    private Bundle params;

    public GetApkCommentTask(Context context, Messenger sourceMessenger, Messenger replyMessenger, Bundle params) {
        super(context, sourceMessenger, replyMessenger);
        this.params = params;
    }

    @Override
    public void run() {
        outputStream = new ByteArrayOutputStream();

        try {
            // Only an encoding failure stops the task here, and in that case it is logged and no
            // reply message is ever sent.
            downloader = new HttpRequest2(context, buildUrl(commentUrl, buildQueryParams(params)));
        } catch (UnsupportedEncodingException e) {
            Log.e("AppCenterGetApkCommentTask", "", e);
            return;
        }
        downloader.setListener(this);
        // Results arrive through the listener callbacks. onOk reads outputStream, so the stream
        // must be the same one passed in here.
        downloader.download(outputStream);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress, long total, long downloaded) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onOk() {
        try {
            JSONObject jsonObject = new JSONObject(outputStream.toString());
            // A missing or mistyped JSON field raises JSONException, which becomes a reply of 21.
            // A RemoteException is only logged, so the caller gets no reply at all.
            parseResponse(jsonObject);
        } catch (JSONException e) {
            Log.e("AppCenterGetApkCommentTask", "", e);
            onError(0);
        } catch (RemoteException e) {
            Log.e("AppCenterGetApkCommentTask", "", e);
        } catch (ConcurrentModificationException e) {
            Log.e("AppCenterGetApkCommentTask", "", e);
        }
    }

    private void parseResponse(JSONObject jsonObject) throws RemoteException, JSONException {
        params.putInt("error_code", jsonObject.getInt("errno"));
        params.putString("error", jsonObject.getString("error"));

        // Any entry that fails to parse aborts the whole response. The entries parsed before it
        // stay in params, but message 20 is never sent.
        JSONObject data = jsonObject.getJSONObject("data");
        params.putInt("total_comment_count", data.getInt("total"));
        JSONArray messages = data.getJSONArray("messages");
        // Comments go under consecutive string keys "0", "1", and so on. This is the same index
        // layout that SearchResult.fromBundle walks until a key is missing.
        for (int i = 0; i < messages.length(); i++) {
            JSONObject jsonComment = (JSONObject) messages.get(i);
            Comment comment = new Comment();
            comment.id = jsonComment.getLong("msgid");
            String type = jsonComment.getString("type");
            // Each type maps to one bit (1, 2 or 4), matching the mask used in the request. Any
            // other string leaves comment.type at whatever Comment starts with.
            if ("best".equals(type)) {
                comment.type = 1;
            } else if ("good".equals(type)) {
                comment.type = 2;
            } else if ("bad".equals(type)) {
                comment.type = 4;
            }
            comment.userName = jsonComment.getString("username");
            // Only the photo URL comes from the response, so the local path is left null.
            comment.userPhotoPath = null;
            comment.userPhotoUrl = jsonComment.getString("image_url");
            comment.createTime = jsonComment.getString("create_time");
            comment.content = jsonComment.getString("content");

            params.putBundle(String.valueOf(i), Comment.toBundle(comment));
        }

        Message msg = new Message();
        msg.what = 20;
        msg.setData(params);
        replyMessenger.send(msg);
    }

    @Override
    public void onError(int code) {
        // The reply carries no Bundle and the code argument is not sent.
        Message msg = new Message();
        msg.what = 21;
        try {
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e("AppCenterGetApkCommentTask", "", e);
        }
    }

    private String[] buildQueryParams(Bundle params) throws UnsupportedEncodingException {
        CommentPage commentPage = CommentPage.fromBundle(params);

        String[] queryParams;
        // With no name in the request, no parameters are built and the URL is the base address
        // alone.
        if(commentPage.baikeName == null) {
            queryParams = new String[0];
        } else {
            String name = "name=" + URLEncoder.encode(commentPage.baikeName , "UTF-8");
            String type = "type=";
            // type按位组合：1=best, 2=good, 4=bad
            switch (commentPage.type) {
                case 1: type += URLEncoder.encode("best", "UTF-8"); break;
                case 2: type += URLEncoder.encode("good", "UTF-8"); break;
                case 3: type += URLEncoder.encode("best|good", "UTF-8"); break;
                case 4: type += URLEncoder.encode("bad", "UTF-8"); break;
                case 5: type += URLEncoder.encode("best|bad", "UTF-8"); break;
                case 6: type += URLEncoder.encode("good|bad", "UTF-8"); break;
                case 7: type += URLEncoder.encode("best|good|bad", "UTF-8"); break;
                default: type += URLEncoder.encode("best|good|bad", "UTF-8"); break;
            }
            String start = "start=" + URLEncoder.encode(String.valueOf(commentPage.start), "UTF-8");
            String count = "count=" + URLEncoder.encode(String.valueOf(commentPage.count), "UTF-8");

            queryParams = new String[]{name, type, start, count};
        }
        return queryParams;
    }

    /**
     * Appends each parameter after an '&', for example base +
     * "&name=x&type=best&start=0&count=10". An empty array returns the base address unchanged.
     */
    public String buildUrl(String urlBase, String[] queryParams) {
        StringBuilder url = new StringBuilder();
        url.append(urlBase);
        for(int i=0; i<queryParams.length; i++) {
            url.append('&');
            url.append(queryParams[i]);
        }
        return url.toString();
    }
}
