/*
 * Asks the rank service where a total benchmark score places the device. requestRank starts a
 * RankRequestThread, which calls fetchPadRank. fetchPadRank builds a JSON body with brand, model,
 * firmware and score, passes it through CryptoUtil.desEncrypt and signs the result. It then posts
 * the body to a URL carrying the action and token, and the reply goes to the caller's
 * HttpEventListener. parseRankResult turns the reply text into a percentage string, or the empty
 * string on any failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.bench.utility.HardwareJNILib;

import java.io.ByteArrayOutputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.HttpHost;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 排行榜 请求
 */
public class PadRankRequester {
  /**
   * Base address for rank requests; buildUrl appends the action and token query to it.
   */
  private static final String PHP_RANK_URL = "http://rank.example/rank/index.php";


  private Context context;
  
    private HttpClient httpClient;
  //请求线程
  RankRequestThread rankThread = null; 
  //本地存储
  private ConfigReader store;
  
  public PadRankRequester(Context context, Activity main) {
    this.context = context;
      store = new ConfigReader(this.context);
      // The HTTP client is built once, using a proxy derived from the stored configuration, and is
      // shared by every request.
      HttpHost httpParameters = DeviceInfoUtils.getProxy(this.context, store);
      httpClient = DeviceInfoUtils.createHttpClient(httpParameters);
      //初始化评测引擎
      new BenchTask(main);
  }

  /**
   * 启动一个线程去请求排行榜
   * 
   * @param score
   * @param callback
   */
  public void requestRank(long score, HttpEventListener callback) {

    // While rankThread is non-null, later calls are dropped rather than queued; RankRequestThread
    // clears the field when it finishes.
    if (rankThread == null) {
      rankThread = new RankRequestThread(this, score, callback);
      rankThread.start();
    }
  }

	/**
	 * 分析排行榜信息
	 * 
	 * @param rankJson
	 *            json 原始数据
	 */
	public String parseRankResult(String rankJson) {
		if (TextUtils.isEmpty(rankJson)) {
			return "";
		}

		String rankPercent = "";
		// A body containing html is treated as an error page and yields the same empty string as
		// every other failure.
		if (rankJson.contains("html")) {
			return rankPercent;
		}

		try {
			JSONObject allJson = new JSONObject(rankJson);
			JSONObject data = allJson.getJSONObject("data");
			// getString returns data.a as text, so a numeric value such as 85 comes back as "85".
			rankPercent = data.getString("a");
		} catch (JSONException e) {
			e.printStackTrace();
			rankPercent = "";
		}

		return rankPercent;
	}

  /**
   * 给每次请求构造特定的URL
   * 
   * @param path
   * @param action
   * @param tokens
   */
  private String buildUrl(String path, String action, String... tokens) {
    StringBuilder builder = new StringBuilder();
    builder.append(path);
    builder.append('?');
    builder.append("action=");
    builder.append(action);
    // Tokens are appended verbatim. For example, path p, action x and tokens a=1, b=2 give
    // p?action=x&a=1&b=2.
    for (int i = 0; i < tokens.length; ++i) {
      builder.append('&');
      builder.append(tokens[i]);
    }

    return builder.toString();
  }

  /**
   * 给data 数据签名
   * 
   * @param data
   */
  private String signData(byte[] data) {
    // The token is the MD5 hex of a fixed prefix, the body's own MD5 hex and a fixed suffix.
    String token = "360_" + CryptoUtil.md5Hex(data) + "_mobile";
    return CryptoUtil.md5Hex(token.getBytes());
  }

  private void postRequest(byte[] body, String url, HttpEventListener callback) {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    DeviceInfoUtils.post(httpClient, url, body, outputStream, callback);
  }

	/**
	 * 构造排行榜信息 ，向排行榜请求数据
	 * 
	 * @param score
	 *            手机评测分数
	 */
	private byte[] buildRequestBody(long score) {
		JSONObject originJson = new JSONObject();
		try {
		
			// Brand, model and firmware info are Base64 encoded before going into the JSON. The
			// score goes in as a number with point_type total.
			originJson.put("brand", CryptoUtil.toBase64(DeviceDetector.getBrand()
					.getBytes()));
			originJson.put("model", CryptoUtil.toBase64(DeviceDetector.getModel()
					.getBytes()));
			originJson.put("firmware_info", CryptoUtil.toBase64(HardwareJNILib.getFirmwareInfo()
					.getBytes()));
			originJson.put("point", score);
			originJson.put("point_type", "total");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		//将JSON格式模型加密
		byte[] key = CryptoUtil.desEncrypt(originJson.toString());
		return key;
	}

  /**
   * 拼装各种参数，向排行榜请求信息
   * 
   * @param score
   * @param callback
   */
  final void fetchPadRank(long score, HttpEventListener callback) {
    // The signature is computed over the encrypted bytes, which are exactly the bytes posted.
    byte[] body = buildRequestBody(score);
    String tokens = "token=" + signData(body);
    String url = buildUrl(PHP_RANK_URL, "getindexPadData", tokens);
    postRequest(body, url, callback);
  }
}
