/*
 * Snapshot of a scan progress record that can be printed or turned into a JSON object string. The
 * constructor copies every field from the given ProgressInfo except entryInfo, which stays null
 * unless it is assigned directly.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo360.mobilesafe.opti.service.EntryInfo;
import com.qihoo360.mobilesafe.opti.service.ProgressInfo;

import java.util.Arrays;

import net.minidev.json.JSONObject;

public class ProgressInfoJson extends JsonConvertibleBase {
	public int type;
	public String progressMsg;
	public String[] progressMsgVariable;
	public int progress;
	public int max;
	public String[] extra;
	public EntryInfo entryInfo;

	public ProgressInfoJson(ProgressInfo info) {
		// The arrays are shared with the source record, so later changes to their elements show up
		// here.
		this.extra = info.extra;
		this.max = info.max;
		this.progress = info.progress;
		this.progressMsg = info.progressMsg;
		this.progressMsgVariable = info.progressMsgVariable;
		this.type = info.type;
	}

	@Override
	public String toString() {
		// entryInfo is left out of this text form.
		return "ProgressInfo [type=" + type + ", progressMsg=" + progressMsg
				+ ", progressMsgVariable="
				+ Arrays.toString(progressMsgVariable) + ", progress="
				+ progress + ", max=" + max + ", extra="
				+ Arrays.toString(extra) + "]";
	}

	@Override
	public String toJson() {
		// type, progress and max are always written; null or empty strings and arrays are left
		// out, e.g. a null extra produces no "extra" key.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", type);
		if (!TextUtils.isEmpty(progressMsg)) {
			jsonObject.put("progressMsg", progressMsg);
		}
		if (progressMsgVariable != null && progressMsgVariable.length > 0) {
			jsonObject.put("progressMsgVariable", progressMsgVariable);
		}
		jsonObject.put("progress", progress);
		jsonObject.put("max", max);
		if (extra != null && extra.length > 0) {
			jsonObject.put("extra", extra);
		}
		if (entryInfo != null) {
			jsonObject.put("entryInfo", entryInfo);
		}
		return jsonObject.toJSONString();
	}

}
