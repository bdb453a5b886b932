/*
 * Fetches benchmark ranking data for the current device from a score server and reports progress
 * to a UI Handler through numeric message codes. Each start method launches at most one worker
 * thread of its kind. That worker stores results in this object's package fields and clears its
 * own thread field when done, which allows the next start. The expected order is the init load
 * (price, own scores, raw JSON), then the list load (parsing into hotPads and rankList), then the
 * brand-model and detail loads for a chosen row, then the image. Requests post a body built by
 * CryptoUtil.desEncrypt with an MD5 token in the URL, except the popular list, which posts an
 * empty body without a token.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.bench.utility.HardwareJNILib;
import com.qihoo360.mobilesafe.detect.DetectRank;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class PadRankLoader
{
	Context context;
    Handler handler;

    /**
     * Every request in this class goes through this client via postAndParse; its proxy comes from
     * ConfigReader.
     */
    private HttpClient httpClient;
    private DetectRank detectRank;

	/**
	 * A separate client whose proxy comes from UpdateManager's config store; InitLoadThread hands
	 * it only to SpeedStatsWorker.
	 */
	HttpClient proxyHttpClient;
    UpdateManager proxyConfig;
    HttpHost proxyHost;

    /**
     * Each thread field is non-null only while that worker runs; the start methods check it to
     * refuse a second concurrent worker of the same kind.
     */
    InitLoadThread initThread;
    RankListThread listThread;
    BrandModelThread brandThread;
    DetailParseThread detailThread;
    ImageLoadThread imageThread;

    /**
     * Raw server responses written by the worker threads and read later by the parse methods; null
     * means the request or its JSON parse failed.
     */
    JSONObject padJson;
    JSONObject hotJson;
    JSONObject top100Json;
    JSONObject top90Json;
    JSONObject detailJson;

	PadInfo padInfo;
    /**
     * This is -1 when the price request failed, 0 when the server knows no price, and otherwise
     * the parsed price.
     */
    int price;

    List hotPads;
    /**
     * The own row comes first when present, then ranks 1 to 10 and ranks 11 to 100; the row
     * offsets passed to the brand and detail loads index this list.
     */
    List rankList;

    /**
     * Rebuilt by DetailParseThread on each detail load, mapping String labels to String values.
     */
    HashMap detailMap;

    public PadRankLoader(DetectRank activity, Handler handler)
    {
        detectRank = activity;
        context = detectRank.getApplicationContext();
        this.handler = handler;

        httpClient = DeviceInfoUtils.createHttpClient(DeviceInfoUtils.getProxy(context, new ConfigReader(context)));

        proxyConfig = new UpdateManager(context);
        proxyHost = DeviceInfoUtils.getProxy(context, proxyConfig.getConfigStore());
        proxyHttpClient = DeviceInfoUtils.createHttpClient(proxyHost);
        // These instances are created and not stored.
        new BenchTask(detectRank);
        new ScoreManager(detectRank);
    }

    public void startInitLoad()
    {
        if (initThread == null)
        {
            initThread = new InitLoadThread(this);
            initThread.start();
        }
    }

    public void startListLoad()
    {
        if (listThread == null)
        {
            listThread = new RankListThread(this);
            listThread.start();
        }
    }

    /**
     * offset indexes rankList, so the list load must have finished first.
     */
    public void startBrandModelLoad(int offset)
    {
        if (brandThread == null)
        {
            brandThread = new BrandModelThread(this, offset);
            brandThread.start();
        }
    }

    /**
     * The detail load reads detailJson, so it belongs after the brand load has reported code 9 for
     * the same row.
     */
    public void startDetailLoad(int offset)
    {
        if (detailThread == null)
        {
            detailThread = new DetailParseThread(this, offset);
            detailThread.start();
        }
    }

    public void startImageLoad(String path, String fileName, String imgUrl)
    {
        if (imageThread == null)
        {
            imageThread = new ImageLoadThread(this, path, fileName, imgUrl);
            imageThread.start();
        }
    }

    public List getHotPads()
    {
        return hotPads;
    }

    public List getRankList()
    {
        return rankList;
    }

    public HashMap getDetailMap()
    {
        return detailMap;
    }

    /**
     * Asks the server about the device's own brand and model and reads data.price. The result is
     * -1 when the response is missing, unparsable or has a nonzero retcode, and 0 when data is
     * null or price is not a number. For example, a price string "1999" yields 1999 and "n/a"
     * yields 0.
     */
    final int fetchPrice()
    {
        int retValue = -1;

        try
        {
            JSONObject jo = fetchBrandModelByText(DeviceDetector.getBrand(), DeviceDetector.getModel());
            if (jo != null)
            {
                int retCode = jo.getInt("retcode");
                if (retCode != 0)
                {
                    String retMsg = jo.getString("desc");
                    Log.e("DetectRank", retMsg);
                }
                else
                {
                    if (jo.isNull("data"))
                    {
                        retValue = 0;// 服务器中没检测到该设备的价格
                    }
                    else
                    {
                        jo = jo.getJSONObject("data");
                        if (jo != null)
                        {
                            retValue = Integer.valueOf(jo.getString("price"));
                        }
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            retValue = 0;
        }

        return retValue;
    }

    /**
     * The snapshot array must have at least ten entries; a total of -1 there means no local score,
     * which InitLoadThread treats as a cue to ask the server.
     */
    final PadInfo readLocalPadInfo()
    {
        PadInfo pad = new PadInfo();

        // index 0 holds the total, 1..9 the single scores
        int[] scoreArray = DeviceDetector.getUsageSnapshot(context);

        pad.model = DeviceDetector.getModel();
        pad.cpuInt = scoreArray[1];
        pad.cpuFloat = scoreArray[2];
        pad.point2d = scoreArray[3];
        pad.point3d = scoreArray[4];
        pad.ram = scoreArray[5];
        pad.rom = scoreArray[6];
        pad.sd = scoreArray[7];
        pad.db = scoreArray[8];
        pad.screen = scoreArray[9];
        pad.total = scoreArray[0];

        return pad;
    }

    /**
     * Posts the mid payload with action getmidModelpoint. The token is computed from the exact
     * bytes posted, so the payload must not change after makeToken.
     */
    final JSONObject fetchModelPoint()
    {
        byte[] queryData = buildMidPayload();
        String urlWithMid = buildUrl("http://scores.example/rank/index.php", "getmidModelpoint", "token=" + makeToken(queryData));
        return postAndParse(queryData, urlWithMid);
    }

    private byte[] buildMidPayload()
    {
        JSONObject jo = new JSONObject();
        try
        {
            // Only the MD5 hex of the string from HardwareJNILib.e is sent, not the string itself.
            jo.put("mid", CryptoUtil.md5Hex(HardwareJNILib.e(this.context).getBytes()));
            jo.put("flag", 0);
        }
        catch (JSONException e)
        {
            // A JSON error leaves a partial object, which is still encrypted and returned.
            e.printStackTrace();
        }
        return CryptoUtil.desEncrypt(jo.toString());
    }

    /**
     * Reads padJson as filled by fetchModelPoint. A nonzero retcode returns a PadInfo with a null
     * model and all scores 0. A JSON error keeps any fields already read but sets model to the
     * device model and total to 0. Either way, a total of 0 makes parseHotRank list the device
     * without a position.
     */
    final PadInfo parsePadInfo()
    {
        PadInfo pad = new PadInfo();
        try
        {
            int retCode = this.padJson.getInt("retcode");
            if (retCode != 0)
            {
                String retMsg = padJson.getString("desc");
                Log.e("DetectRank", retMsg);
            }
            else
            {
                JSONObject jo = padJson.getJSONObject("data");
                if (jo != null)
                {
                    // model_alias arrives Base64 encoded, unlike the numeric fields.
                    pad.model = CryptoUtil.base64Decode(jo.getString("model_alias"));
                    pad.cpuInt = jo.getInt("cpu_int_point");
                    pad.cpuFloat = jo.getInt("cpu_float_point");
                    pad.point2d = jo.getInt("point_2d");
                    pad.point3d = jo.getInt("point_3d");
                    pad.ram = jo.getInt("ram_point");
                    pad.rom = jo.getInt("rom_point");
                    pad.sd = jo.getInt("sd_point");
                    pad.db = jo.getInt("db_point");
                    pad.screen = jo.getInt("screen_point");
                    pad.total = jo.getInt("total_point");
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            pad.model = DeviceDetector.getModel();
            pad.total = 0;
        }
        return pad;
    }

    /**
     * The popular list takes no parameters, so the body is empty and the URL ends at
     * ?action=getPadPopular with no token.
     */
    final JSONObject fetchPopular()
    {
        byte[] queryData = emptyPayload();
        String urlWithMid = buildUrl("http://scores.example/rank/index.php", "getPadPopular");
        return postAndParse(queryData, urlWithMid);
    }

    private byte[] emptyPayload()
    {
        return new byte[0];
    }

    /**
     * sql true sends mytop 0 and false sends mytop 1. total is sent as point with point_type
     * total, so padInfo must be resolved first. start and end pick the rank window, for example 11
     * and 100.
     */
    JSONObject fetchModelRankByPad(boolean sql, int start, int end, int total)
    {
        byte[] queryData = buildRankPayload(sql, start, end, total);
        String urlWithMid = buildUrl("http://scores.example/rank/index.php", "getModelRankByPad", "token=" + makeToken(queryData));
        return postAndParse(queryData, urlWithMid);
    }

    private byte[] buildRankPayload(boolean sql, int start, int end, int total)
    {
        JSONObject jo = new JSONObject();
        try
        {
            // Text fields are Base64 encoded before the whole object is encrypted.
            jo.put("brand", CryptoUtil.toBase64(DeviceDetector.getBrand().getBytes()));
            jo.put("model", CryptoUtil.toBase64(DeviceDetector.getModel().getBytes()));
            jo.put("firmware_info", CryptoUtil.toBase64(HardwareJNILib.getFirmwareInfo().getBytes()));
            jo.put("start", start);
            jo.put("end", end);
            jo.put("mid", CryptoUtil.md5Hex(HardwareJNILib.e(this.context).getBytes()));
            jo.put("point", total);
            jo.put("point_type", "total");
            jo.put("mytop", sql ? 0 : 1);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return CryptoUtil.desEncrypt(jo.toString());
    }

    /**
     * Builds the popular list from hotJson keys "1" to "10", inserts the user's device, then sorts
     * by total. Each popular total is recomputed as the sum of its nine component scores rather
     * than read from the server. A nonzero retcode returns an empty list without the own row. A
     * JSON error keeps the rows read so far, skips the own row and still sorts.
     */
    final List parseHotRank()
    {
        // A capacity of 11 fits ten popular rows plus the own row.
        List list = new ArrayList(11);

        try
        {
            int retCode = hotJson.getInt("retcode");
            if (retCode != 0)
            {
                String retMsg = hotJson.getString("desc");
                Log.e("DetectRank", retMsg);
                return list;
            }
            JSONObject data = hotJson.getJSONObject("data");
            if (data == null)
            {
                return list;
            }
            for (int i = 1; i <= 10; i++)
            {
                HotPadInfo info = new HotPadInfo();
                JSONObject object = data.getJSONObject(String.valueOf(i));

                info.model = CryptoUtil.base64Decode(object.getString("model_alias"));
                info.cpuInt = object.getInt("cpu_int_point");
                info.cpuFloat = object.getInt("cpu_float_point");
                info.point2d = object.getInt("point_2d");
                info.point3d = object.getInt("point_3d");
                info.ram = object.getInt("ram_point");
                info.rom = object.getInt("rom_point");
                info.sd = object.getInt("sd_point");
                info.db = object.getInt("db_point");
                info.screen = object.getInt("screen_point");
                info.total = info.cpuInt + info.cpuFloat + info.point2d + info.point3d + info.ram + info.rom + info.sd
                    + info.db + info.screen;
                info.price = object.getInt("price");
                info.mine = false;
                list.add(info);
            }

            int myScore = padInfo.total;
            // A zero total means no usable score; the row gets only the name and price and is
            // appended last.
            if (myScore == 0)
            {
                HotPadInfo mhpi = new HotPadInfo();
                mhpi.model = context.getString(R.string.system_detection_my_pad_hint, new Object[]
                {
                    padInfo.model
                });
                mhpi.total = 0;
                mhpi.price = this.price;
                mhpi.mine = true;
                list.add(mhpi);
            }
            else
            {
                // position is 0 when myScore is at least the first total. Otherwise it is the
                // first i+1 with list[i].total > myScore >= list[i+1].total, or else 10. With
                // totals 900, 800, 700 and myScore 750, i = 1 matches and position is 2. With
                // myScore 800, i = 0 matches and position is 1, so the own row sits just before
                // the equal 800 row.
                int position = 0;
                if (myScore < ((HotPadInfo) list.get(0)).total)
                {
                    position = 10;

                    for (int i = 0; i < 9; i++)
                    {
                        if ((myScore >= ((HotPadInfo) list.get(i)).total)
                            || (myScore < ((HotPadInfo) list.get(i + 1)).total))
                        {
                            continue;
                        }
                        position = i + 1;
                        break;
                    }
                }
                HotPadInfo mhpi = new HotPadInfo();
                mhpi.model = context.getString(R.string.system_detection_my_pad_hint, new Object[]
                {
                    padInfo.model
                });
                mhpi.cpuInt = padInfo.cpuInt;
                mhpi.cpuFloat = padInfo.cpuFloat;
                mhpi.point2d = padInfo.point2d;
                mhpi.point3d = padInfo.point3d;
                mhpi.ram = padInfo.ram;
                mhpi.rom = padInfo.rom;
                mhpi.sd = padInfo.sd;
                mhpi.db = padInfo.db;
                mhpi.screen = padInfo.screen;
                mhpi.total = padInfo.total;
                mhpi.price = this.price;
                mhpi.mine = true;
                // Collections.sort is stable and ties compare equal, so this position only decides
                // where the own row lands among rows with the same total.
                list.add(position, mhpi);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // ScoreComparator sorts by total, highest first; equal totals keep their order
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(list, new ScoreComparator(this));

        return list;
    }

    /**
     * Reads ranks 1 to 10 from data.data and the user's own rank from data.mytop[0]. The own row
     * is inserted at index 0 with myScore set to the local total. A nonzero retcode returns an
     * empty list. A JSON error keeps the rows read so far and inserts a minimal own row with the
     * device model and local total, so the list holds at most one row marked mine.
     */
    final List parseTop100()
    {
        List list = new ArrayList(101);

        try
        {
            int retCode = top100Json.getInt("retcode");
            if (retCode != 0)
            {
                String retMsg = top100Json.getString("desc");
                Log.e("DetectRank", retMsg);
            }
            else
            {
                JSONObject data = top100Json.getJSONObject("data").getJSONObject("data");
                if (data != null)
                {
                    for (int i = 1; i <= 10; i++)
                    {
                        RankEntry re = new RankEntry();
                        JSONObject object = data.getJSONObject(String.valueOf(i));

                        re.alias = CryptoUtil.base64Decode(object.getString("model_alias"));
                        re.rank = object.getInt("rank");
                        re.cpuCores = object.getInt("cpu_core");
                        re.cpuFrequency = object.getInt("cpu_frequency");
                        re.totalPoint = object.getInt("total_point");
                        re.brand = CryptoUtil.base64Decode(object.getString("brand"));
                        re.model = CryptoUtil.base64Decode(object.getString("model"));
                        re.mine = false;

                        // An empty alias is replaced by the model only for rows the server flags
                        // with my = 1; other rows keep the empty alias.
                        if (TextUtils.isEmpty(re.alias))
                        {
                            if (object.getInt("my") == 1)
                            {
                                re.alias = re.model;
                            }
                        }
                        list.add(re);
                    }

                    JSONObject my = top100Json.getJSONObject("data").getJSONArray("mytop").getJSONObject(0);
                    if (my != null)
                    {
                        RankEntry re = new RankEntry();
                        re.alias = CryptoUtil.base64Decode(my.getString("model_alias"));
                        re.rank = my.getInt("rank");
                        re.cpuCores = my.getInt("cpu_core");
                        re.cpuFrequency = my.getInt("cpu_frequency");
                        re.totalPoint = my.getInt("total_point");
                        re.brand = CryptoUtil.base64Decode(my.getString("brand"));
                        re.model = CryptoUtil.base64Decode(my.getString("model"));
                        re.mine = true;
                        re.myScore = this.padInfo.total;

                        // The own row always falls back to the model name.
                        if (TextUtils.isEmpty(re.alias))
                        {
                            re.alias = re.model;
                        }
                        list.add(0, re);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // This row has no brand, model or rank; only alias, totalPoint and mine are set.
            RankEntry re = new RankEntry();
            re.alias = DeviceDetector.getModel();
            re.totalPoint = this.padInfo.total;
            re.mine = true;
            list.add(0, re);
        }
        return list;
    }

    /**
     * Reads keys "1" to "90" of data.data, which hold server ranks 11 to 100 as requested by
     * InitLoadThread. Any failure yields an empty or partial list with no own row; RankListThread
     * appends this list after the top rows.
     */
    final List parseTop90()
    {
        List list = new ArrayList(90);

        try
        {
            int retCode = top90Json.getInt("retcode");
            if (retCode != 0)
            {
                String retMsg = top90Json.getString("desc");
                Log.e("DetectRank", retMsg);
            }
            else
            {
                JSONObject data = top90Json.getJSONObject("data").getJSONObject("data");
                if (data != null)
                {
                    for (int i = 1; i <= 90; i++)
                    {
                        RankEntry re = new RankEntry();
                        JSONObject object = data.getJSONObject(String.valueOf(i));

                        re.alias = CryptoUtil.base64Decode(object.getString("model_alias"));
                        re.rank = object.getInt("rank");
                        re.cpuCores = object.getInt("cpu_core");
                        re.cpuFrequency = object.getInt("cpu_frequency");
                        re.totalPoint = object.getInt("total_point");
                        re.brand = CryptoUtil.base64Decode(object.getString("brand"));
                        re.model = CryptoUtil.base64Decode(object.getString("model"));
                        re.mine = false;

                        if (TextUtils.isEmpty(re.alias))
                        {
                            if (object.getInt("my") == 1)
                            {
                                re.alias = re.model;
                            }
                        }
                        list.add(re);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Looks up one ranked entry by its decoded brand and model with action getbrandModelData;
     * ri.brand and ri.model must be non-null. BrandModelThread stores the response in detailJson.
     */
    JSONObject fetchBrandModel(RankEntry ri)
    {
        byte[] queryData = buildBrandPayload(ri);
        String urlWithMid = buildUrl("http://scores.example/rank/index.php", "getbrandModelData",
            "token=" + makeToken(queryData));
        return postAndParse(queryData, urlWithMid);
    }

    private byte[] buildBrandPayload(RankEntry ri)
    {
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("brand", CryptoUtil.toBase64(ri.brand.getBytes()));
            jo.put("model", CryptoUtil.toBase64(ri.model.getBytes()));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return CryptoUtil.desEncrypt(jo.toString());
    }

    // request signature derived from the payload
    private String makeToken(byte[] param)
    {
        // The payload's MD5 hex is wrapped in fixed text and hashed again, so the token changes
        // with any change to the posted bytes.
        String token = "TOKEN_PREFIX_" + CryptoUtil.md5Hex(param) + "_TOKEN_SUFFIX";
        return CryptoUtil.md5Hex(token.getBytes());
    }

    /**
     * Pairs are appended as given, with no URL encoding. For example, buildUrl(base,
     * "getbrandModelData", "token=ab12") gives base?action=getbrandModelData&token=ab12, and with
     * no pairs the URL stops after the action.
     */
    private String buildUrl(String baseURL, String action, String... pairs)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(baseURL);
        sb.append('?');
        sb.append("action=");
        sb.append(action);

        for (int i = 0; i < pairs.length; i++)
        {
            sb.append('&');
            sb.append(pairs[i]);
        }
        return sb.toString();
    }

    /**
     * The listener ignores every transfer event, so a failure can only show in what was written to
     * baos. An empty or non-JSON body makes this return null, which callers treat as failure. The
     * bytes are decoded with the platform default charset.
     */
    private JSONObject postAndParse(byte[] postData, String url)
    {
        JSONObject jObject = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DeviceInfoUtils.post(httpClient, url, postData, baos, new SilentTransferListener(this));
        try
        {
            jObject = new JSONObject(baos.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jObject;
    }

    /**
     * Uses the same action as fetchBrandModel but takes raw strings; fetchPrice calls it with the
     * device's own brand and model.
     */
    private JSONObject fetchBrandModelByText(String brand, String model)
    {
        byte[] queryData = buildBrandPayloadByText(brand, model);
        String urlWithMid = buildUrl("http://scores.example/rank/index.php", "getbrandModelData",
            "token=" + makeToken(queryData));
        return postAndParse(queryData, urlWithMid);
    }

    private byte[] buildBrandPayloadByText(String brand, String model)
    {
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("brand", CryptoUtil.toBase64(brand.getBytes()));
            jo.put("model", CryptoUtil.toBase64(model.getBytes()));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return CryptoUtil.desEncrypt(jo.toString());
    }

}
