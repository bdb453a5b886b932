/*
 * Turns process details found in scan results into ProcessRecords and passes them to a cache-clean
 * service. bindService connects to SafeManageService, and ClearHelperConnection sets listener once
 * the binding is up. notifyProcesses then parses the JSON in each result's "process" property and
 * sends all valid records in one addProcessRecords call. Before the connection is up, or after
 * clearListener, the records are built and then dropped.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.service.SafeManageService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProcessClearHelper {
	final String tag;
	CacheCleanService listener = null;
	
	private ServiceConnection connection = new ClearHelperConnection(this);
	
	public ProcessClearHelper(String t) {
		tag = t;
	}

	public void bindService(Context context) {
		FileUtils.bindService(context, SafeManageService.class, 
        		"com.qihoo360.mobilesafe.service.SYS_CLEAR_PAD", connection,
        		Context.BIND_AUTO_CREATE);
	}

	public void setListener(CacheCleanService listener) {
		this.listener = listener;
	}

	public void unbindService(Context context) {
		FileUtils.unbindService(tag, context, connection);
	}

	public void clearListener() {
		this.listener = null;
	}
	
	public void notifyProcesses(List appList) {
		ArrayList processList = new ArrayList();	
		// appList must hold only ScanResult objects, because any other element throws
		// ClassCastException here, outside the try.
		for (ScanResult entry : (List<ScanResult>)appList) {
			String processField = entry.getProperty("process");
			if (!TextUtils.isEmpty(processField)) {
				ProcessRecord record = new ProcessRecord();
				if (parseProcessInfo(processField, record)) {
					record.processName = entry.name;
    				processList.add(record);
				}
			}
		}
		
		if (!processList.isEmpty() && listener != null) {
			try {
				listener.addProcessRecords(processList);
			} catch (Exception e) {
				Log.e(tag, "", e);
			}
		}
	}

	private boolean parseProcessInfo(String sc, ProcessRecord record) {
        boolean ret = false;
        try {
            JSONObject obj = new JSONObject(sc);
            
            // A record is valid if it has a flag or a non-empty components list. For example,
            // {"flag":1,"components":"a,b"} gives flag 1 and components [a, b]. {"components":""}
            // returns false and is skipped, and bad JSON is logged and also returns false.
            if (obj.has("flag")) {
                record.flag = obj.getInt("flag");

                ret = true;
            }
            
            if (obj.has("components")) {
                String str = obj.getString("components");
                
                if (!TextUtils.isEmpty(str)) {
                    record.components = str.split(",");
                    ret = true;
                }
            }
        } catch (Exception e) {
            Log.e(tag, "", e);
        }
        return ret;
    }
}
