package com.qihoo360.mobilesafe.bench.utility;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.BenchResult;
import unnamed.BenchTask;
import unnamed.CryptoUtil;
import unnamed.DeviceDetector;

/**
 * Codec between the bench results and the rank server. Requests are, like the app's other rank
 * requests, the DES of a JSON: brand, model and firmware_info in Base64, the machine id md5'd as
 * mid and, with a result, the nine item points and their total under the score server's names.
 * Replies are {"retcode":0,"data":{...}}.
 */
public class BenchProtocol {

    private static final String[] POINT_NAMES = { "cpu_int_point", "cpu_float_point", "point_2d", "point_3d",
            "ram_point", "rom_point", "sd_point", "db_point", "screen_point" };

    public static byte[] buildQueryRequest(Context context, BenchResult result) {
        return CryptoUtil.desEncrypt(build(context, result).toString());
    }

    public static byte[] buildUploadRequest(Context context, BenchResult result) {
        return CryptoUtil.desEncrypt(build(context, result).toString());
    }

    private static JSONObject build(Context context, BenchResult result) {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", CryptoUtil.toBase64(DeviceDetector.getBrand().getBytes()));
            json.put("model", CryptoUtil.toBase64(DeviceDetector.getModel().getBytes()));
            json.put("firmware_info", CryptoUtil.toBase64(HardwareJNILib.getFirmwareInfo().getBytes()));
            json.put("mid", CryptoUtil.md5Hex(HardwareJNILib.e(context).getBytes()));
            if (result != null) {
                int[] s = { result.getScore0(), result.getScore1(), result.getScore2(), result.getScore3(),
                        result.getScore4(), result.getScore5(), result.getScore6(), result.getScore7(),
                        result.getScore8() };
                int total = 0;
                for (int i = 0; i < s.length; i++) {
                    json.put(POINT_NAMES[i], s[i]);
                    total += s[i];
                }
                json.put("total_point", total);
            }
        } catch (JSONException e) {
        }
        return json;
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
