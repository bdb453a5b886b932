/*
 * Turns the brand-model response in the loader's detailJson into a flat name-to-value map in
 * detailMap, then posts code 10 whether or not parsing worked. It must run after BrandModelThread
 * has stored a non-null response. The row position picks the RankEntry whose score and rank are
 * added to the map.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DetailParseThread extends Thread
{
    final PadRankLoader owner;
    RankEntry model;

    public DetailParseThread(PadRankLoader loader, int p)
    {
        owner = loader;
        model = (RankEntry) owner.rankList.get(p);
    }

    @Override
    public void run()
    {
        // A fresh map replaces the old one before parsing, so a caller of getDetailMap before code
        // 10 may see it empty or partly filled.
        owner.detailMap = new HashMap();
        try
        {
            int retCode = owner.detailJson.getInt("retcode");
            // A nonzero retcode leaves the map empty; the UI still gets code 10 and must cope with
            // no entries.
            if (retCode != 0)
            {
                String retMsg = owner.detailJson.getString("desc");
                Log.e("DetectRank", retMsg);
                DeviceInfoUtil.sendDelayedMessage(owner.handler, 10, -1, -1, null, 0);
            }
            else
            {
                JSONObject data = owner.detailJson.getJSONObject("data");
                JSONArray dataObject = data.getJSONArray("data");

                if (dataObject == null)
                {
                    owner.detailThread = null;
                    return;
                }

                for (int i = 0; i < dataObject.length(); i++)
                {
                    JSONObject object = dataObject.getJSONObject(i);
                    // Each spec row becomes one entry; a repeated name keeps the last value.
                    owner.detailMap.put(object.getString("name"), object.getString("value"));
                }
                // These fixed keys are written after the spec rows, so they overwrite any row with
                // the same name.
                owner.detailMap.put("型号", data.getString("title"));
                owner.detailMap.put("价格", data.getString("price"));
                owner.detailMap.put("图片地址", data.getString("image"));
                owner.detailMap.put("分数", String.valueOf(model.totalPoint));
                owner.detailMap.put("跑分排名", String.valueOf(model.rank));
                DeviceInfoUtil.sendDelayedMessage(owner.handler, 10, -1, -1, null, 0);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            DeviceInfoUtil.sendDelayedMessage(owner.handler, 10, -1, -1, null, 0);
        }
        owner.detailThread = null;
    }

}
