/*
 * Handles the rank service reply for a finished benchmark. The percentage is parsed and saved
 * under key_detect_percent, and the manager state becomes 104 on success or 105 on failure. On
 * success, and in onError, message 1052 carries the score and percentage to the UI.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

class RankResponseCallback implements HttpEventListener{
    final BenchManager bench;

    final long score;

    RankResponseCallback(BenchManager bench, long score) {
        this.bench = bench;
        this.score = score;
    }


    @Override
    public void onRequest(HttpEntityEnclosingRequest request) {
    }


    @Override
    public void onResponse(HttpResponse response) {
        String rankJson;
        try {
            rankJson = EntityUtils.toString(response.getEntity());
            String rankPercent = bench.rankRequester.parseRankResult(rankJson);
            // 保存百分比
            TrafficPrefs.putStringPref(bench.context, "key_detect_percent", rankPercent);

            // An empty percentage sets state 105 but sends no UI message from this branch.
            if (TextUtils.isEmpty(rankPercent)) {
                //rankPercent为"" ，返回状态改为请求失败
                bench.setState(105);
            } else {
                bench.setState(104);
                Bundle data = new Bundle();
                data.putLong("key_score", score);
                data.putString("key_percent", rankPercent);
                //完成
                bench.main.sendUiMessage(1052, -1, -1, data, 0L);
            }

        }catch (ParseException e) {
            e.printStackTrace();
            // A parse failure is routed through onError with code -1; an IOException is only
            // printed.
            onError(-1, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onProgress(long progress, long max) {
    }


    @Override
    public void onError(int code, String message) {
        // 请求失败
        if(bench.getState() != 104){
            bench.setState(105);
            TrafficPrefs.putStringPref(bench.context, "key_detect_percent", "");
            Bundle data = new Bundle();
            data.putLong("key_score", score);
            data.putString("key_percent", "");
            //完成
            bench.main.sendUiMessage(1052, -1, -1, data, 0L);
        }
    }
}
