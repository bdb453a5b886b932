package com.qihoo360.mobilesafe.bench.utility;

import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.BenchResult;
import unnamed.BenchTask;

/**
 * Codec between the bench results and the rank server: requests and replies are JSON,
 * the nine item scores under "scores" (CPU int, CPU float, 2D, 3D, RAM, ROM, SD, DB, screen).
 */
public class BenchProtocol {

    public static byte[] buildQueryRequest(Context context, BenchResult result) {
        return build(result).toString().getBytes();
    }

    public static byte[] buildUploadRequest(Context context, BenchResult result) {
        return build(result).toString().getBytes();
    }

    private static JSONObject build(BenchResult result) {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            if (result != null) {
                json.put("scores", toJson(result));
            }
        } catch (JSONException e) {
        }
        return json;
    }

    private static JSONArray toJson(BenchResult r) {
        int[] s = { r.getScore0(), r.getScore1(), r.getScore2(), r.getScore3(), r.getScore4(),
                r.getScore5(), r.getScore6(), r.getScore7(), r.getScore8() };
        JSONArray array = new JSONArray();
        for (int v : s) {
            array.put(v);
        }
        return array;
    }

    /** Reply data {upload, rank, tmark, baseline, model, date} is stored through the task. */
    public static boolean parseResult(JSONObject data, BenchTask task) {
        if (data == null) {
            return false;
        }
        task.saveRecord(data.optLong("upload", -2), data.optInt("rank", -2), data.optInt("tmark"),
                data.optInt("baseline"), data.optString("model", null), data.optInt("date"));
        return true;
    }

    public static List parseResultList(JSONObject data) throws JSONException {
        return parseList(data.optJSONArray("list"));
    }

    public static List parsePendingList(JSONObject data) throws JSONException {
        return parseList(data.optJSONArray("pending"));
    }

    public static BenchResult parseSummary(JSONObject data) throws JSONException {
        JSONObject summary = data.optJSONObject("summary");
        return summary == null ? null : parseItem(summary);
    }

    private static List parseList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parseItem(array.getJSONObject(i)));
        }
        return list;
    }

    /** One device: {name, scores:[9 ints]}. */
    private static BenchResult parseItem(JSONObject item) throws JSONException {
        JSONArray s = item.getJSONArray("scores");
        long[] scores = new long[s.length()];
        for (int i = 0; i < scores.length; i++) {
            scores[i] = s.getLong(i);
        }
        BenchResult result = new BenchResult(scores);
        result.setName(item.optString("name"));
        return result;
    }
}
