/*
 * Talks to configured HTTP endpoints for fee-scan settings. queryScanFeeParams sends operator,
 * brand, province and city as a GET query, reads six code and number values from the JSON reply,
 * stores them per SIM and returns a status code. queryAdjustTraffic posts an SMS body together
 * with the stored SIM ownership details and returns the raw JSON text when the reply's code is
 * 100. Both methods build a client through DeviceInfoUtils with a proxy taken from a fresh
 * ConfigReader and read their URL from that same reader. Both release the entity and shut the
 * connection manager down in finally.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanFeeHttp
{
    /**
     * Reassigned at the start of each query method, then read for the proxy and URL lookups.
     */
    public static ConfigReader httpHelper;

    /**
     * 查询访问参数配置信息
     */
    public static int queryScanFeeParams(Context context, String operator,
            String brand, String province, String city, int simId)
    {
        // Returns 1 when parameters were saved and 2 when they match what is stored. Returns 3 for
        // protocol or I/O failures and any non-200 status. Returns 4 for a missing URL, an
        // unparsable or incomplete reply, or any other exception.
        httpHelper = new ConfigReader(context);

        HttpClient httpClient = null;
        HttpEntity entity = null;
        int querySt;

        try {
            httpClient = DeviceInfoUtils.createHttpClient(DeviceInfoUtils.getProxy(context, httpHelper));

            // A null URL ends the call with status 4 before any request is sent, and finally still
            // shuts the client down.
            String httpUrl = httpHelper.getValueOrDefault("scanfee", "query");

            if (httpUrl == null)
            {
                querySt = 4;
                return querySt;
            }

            // Produces a URL such as url?operator=X&brand=Y&province=P&city=C, though the
            // HashMap's iteration order decides the actual order of the pairs.
            httpUrl = httpUrl
                    + "?"
                    + encodeParams(buildQueryParams(context, operator, brand,
                            province, city));

            // 执行请求.
            HttpGet httpget = new HttpGet(httpUrl);
            HttpResponse response = httpClient.execute(httpget);

            // 获取响应实体
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                entity = response.getEntity();
                String ret = EntityUtils.toString(entity);

                JSONObject json = new JSONObject(ret);

                // A missing key throws JSONException and a non-string value fails the cast with
                // ClassCastException; both end as status 4.
                String chargeCode = (String) json.get("charge_code");
                String chargeNumber = (String) json.get("charge_number");
                String trafficCode = (String) json.get("traffic_code");
                String trafficNumber = (String) json.get("traffic_number");
                String spCode = (String) json.get("sp_code");
                String spNumber = (String) json.get("sp_number");

                // All six values must be non-empty; a single blank field rejects the whole reply
                // with status 4.
                if (TextUtils.isEmpty(chargeCode)
                        || TextUtils.isEmpty(chargeNumber)
                        || TextUtils.isEmpty(trafficCode)
                        || TextUtils.isEmpty(trafficNumber)
                        || TextUtils.isEmpty(spCode)
                        || TextUtils.isEmpty(spNumber))
                {
                    querySt = 4;
                }
                else
                {
                    // 先前更新数据未保存, 先保存
                    if (!NetmgrPrefs.isSimOwnershipStates(context, simId))
                    {
                        // When the SIM's ownership flag is not yet set, the flag is set and the
                        // reply is saved without comparing it to stored values.
                        NetmgrPrefs.setSimOwnershipStatesForSim(context, simId);

                        saveUpdatedParams2(context, chargeCode,
                                chargeNumber, trafficCode, trafficNumber,
                                spCode, spNumber, simId);

                        querySt = 1;
                    }
                    else
                    {
                        // 参数完全相同, 不更新
                        if (TrafficPrefs.getBalanceCode(context, simId)
                                .equals(chargeCode)
                                && TrafficPrefs.getBalanceNumber(context, simId)
                                        .equals(chargeNumber)
                                && TrafficPrefs.getTrafficCode(context, simId)
                                        .equals(trafficCode)
                                && TrafficPrefs.getTrafficNumber(context, simId)
                                        .equals(trafficNumber)
                                && TrafficPrefs.getVasCode(context, simId)
                                        .equals(spCode)
                                && TrafficPrefs.getVasNumber(context, simId)
                                        .equals(spNumber))
                        {
                            // Status 2 means every stored value equals the reply, so nothing is
                            // written; a null stored value would throw at equals and end as status
                            // 4.
                            querySt = 2;
                        }
                        else
                        //更新参数
                        {
                            // Any single difference rewrites all six values.
                            saveUpdatedParams2(context, chargeCode,
                                    chargeNumber, trafficCode, trafficNumber,
                                    spCode, spNumber, simId);

                            querySt = 1;
                        }
                    }
                }
            }
            else if (statusCode == 500){
                querySt = 3;
                // Only a 500 aborts the request; other non-200 codes also give 3 but leave cleanup
                // to finally.
                httpget.abort();
            }
            else{
                querySt = 3;
            }
        } catch (ClientProtocolException e) {
            querySt = 3;
        } catch (IOException e) {//网络连接异常
            querySt = 3;
        } catch (JSONException e) {
            querySt = 4;
        } catch (Exception e) {
            querySt = 4;
        } finally {
            // entity is only assigned for a 200 reply, so consumeContent runs only then; shutting
            // down the manager closes the client's connections.
            try {
                if (entity != null)
                    entity.consumeContent();

                if (httpClient != null)
                    httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return querySt;
    }

    public static String queryAdjustTraffic(Context context, String smsBody)
    {
        // Returns the full JSON text when its code is "100", the literal string "NULL" for any
        // other code, and null for a missing URL, missing ownership prefs, a non-200 status or any
        // exception. TrafficAdjustTask tells these three cases apart.
        httpHelper = new ConfigReader(context);

        HttpClient httpClient = null;
        HttpEntity entity = null;

        try {
            httpClient = DeviceInfoUtils.createHttpClient(DeviceInfoUtils.getProxy(context, httpHelper));

            String httpUrl = httpHelper.getValueOrDefault("ajusttraffic", "query");

            if (httpUrl == null)
                return null;

            // 执行请求.
            HttpPost httppost = new HttpPost(httpUrl);
            List<NameValuePair> httpParams;
            httpParams = new ArrayList<NameValuePair>();

            String operator = NetmgrPrefs.getSimOwnershipOperator(context);
            String brand = NetmgrPrefs.getSimOwnershipCategory(context);

            String province = NetmgrPrefs.getSimOwnershipProvince(context);
            String city = NetmgrPrefs.getSimOwnershipCity(context);

            // All four stored ownership values must be present; otherwise no request is made.
            if (operator == null || brand == null || province == null || city == null)
            {
                return null;
            }

            String[] operators = context.getResources().getStringArray(
                    R.array.entries_operator);

            String[] brands = context.getResources().getStringArray(
                    R.array.entries_telecom);

            // When the operator equals the third entry of entries_operator, brand is replaced by
            // the third entry of entries_telecom, as buildQueryParams also does.
            if (operator.equals(operators[2]))
                brand = brands[2];

            httpParams.add(new BasicNameValuePair("operator", operator));
            httpParams.add(new BasicNameValuePair("brand", brand));
            httpParams.add(new BasicNameValuePair("province", province));
            httpParams.add(new BasicNameValuePair("city", city));
            httpParams.add(new BasicNameValuePair("imsi", PackageUtils
                    .getImsi(context)));

            httpParams.add(new BasicNameValuePair("smsbody", smsBody));
            httpParams.add(new BasicNameValuePair("type", "1"));

            // entity holds the request body here and the response entity after a 200, so finally
            // consumes whichever it last held.
            entity = new UrlEncodedFormEntity(httpParams, "UTF-8");
            httppost.setEntity(entity);
            HttpResponse response = httpClient.execute(httppost);

            // 获取响应实体
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 200) {
                entity = response.getEntity();
                String str = EntityUtils.toString(entity);

                JSONObject json = new JSONObject(str);

                // A reply without code, or with a non-string code, throws into the catch below and
                // the method returns null.
                String code = (String) json.get("code");
                if (code.equals("100"))
                {
                    return str;
                }
                else
                {
                    return "NULL";
                }
            }
            else
            {
                if (statusCode == 500)
                    httppost.abort();
            }
        } catch (Exception e) {
        } finally {
            try {
                if (entity != null)
                    entity.consumeContent();

                if (httpClient != null)
                    httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Builds the four GET parameters with the same third-entry brand substitution as
     * queryAdjustTraffic; operator must be non-null or equals throws.
     */
    private static Map buildQueryParams(Context context, String operator,
            String brand, String province, String city)
    {
        Map map = new HashMap();

        String[] operators = context.getResources().getStringArray(
                R.array.entries_operator);

        String[] brands = context.getResources().getStringArray(
                R.array.entries_telecom);

        if (operator.equals(operators[2]))
            brand = brands[2];

        map.put("operator", operator);
        map.put("brand", brand);
        map.put("province", province);
        map.put("city", city);

        return map;
    }

    /**
     * Joins key=value pairs with &, appending keys as they are and encoding each value with the
     * one-argument URLEncoder.encode; for example, {city=A B} gives city=A+B.
     */
    private static String encodeParams(Map map) {
        Object key[] = map.keySet().toArray();
        StringBuffer param = new StringBuffer();

        for (int i = 0; i < key.length; i++) {
            if (i != 0)
                param.append("&");

            param.append(key[i] + "=" + URLEncoder.encode((String) map.get(key[i])));
        }

        return param.toString();
    }

    /**
     * Logs the six values and the card id, then writes each value to TrafficPrefs under cardId.
     */
    private static void saveUpdatedParams2(Context context,
            String chargeCode, 	String chargeNumber, String trafficCode,
            String trafficNumber, String spCode, String spNumber, int cardId)
    {
        FileUtils.log("ScanFeeHttp",
                "saveUpdatedParams() ... chargeCode=" + chargeCode
                + " ,chargeNumber=" + chargeNumber + " ,trafficCode="
                + trafficCode + " ,trafficNumber=" + trafficNumber
                + " ,spCode=" + spCode + " ,spNumber=" + spNumber + " ,cardId="
                + cardId);

        TrafficPrefs.setBalanceCode(context, chargeCode, cardId);
        TrafficPrefs.setBalanceNumber(context, chargeNumber, cardId);
        TrafficPrefs.setTrafficCode(context, trafficCode, cardId);
        TrafficPrefs.setTrafficNumber(context, trafficNumber, cardId);
        TrafficPrefs.setVasCode(context, spCode, cardId);
        TrafficPrefs.setVasNumber(context, spNumber, cardId);
    }

}
