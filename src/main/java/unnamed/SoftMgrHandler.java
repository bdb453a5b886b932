package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;

public class SoftMgrHandler extends Handler {
	
	final SoftMgrApk apk;
	
	public SoftMgrHandler(SoftMgrApk apk){
		this.apk = apk;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Only message 1 (the APK file scan's listener code) is handled. arg1 is the scan's event:
		// 1 started, 3 the list changed, 4 the scan state changed; 2 (stopped) is only logged.
		case 1:
			int what = msg.arg1;
			if (what == 1) {
				SoftMgrApk.onAppInstalled(this.apk);
			} else if (what == 2) {
				FileUtils.log("SoftMgrApk", "当已安装程序收集器正在加载某项的时候发送");
			} else if (what == 3) {
				SoftMgrApk.onAppUninstalled(this.apk);
			} else if (what == 4) {
				SoftMgrApk.onStorageMounted(this.apk);
			}
			break;
		}
	}
}
