package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.softmgr.SoftDetail;

/**
 * SoftDetail's replies from AppCenterService: 17 the detail, 18 its error, 20 the comments; and
 * from its install receiver: 7 installing, 8 installed, 9 failed.
 */
public class SoftDetailHandler extends Handler {
	final SoftDetail detail;

	public SoftDetailHandler(SoftDetail detail) {
		this.detail = detail;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 17) {
			SoftDetail.showDetail(detail, AppInfo3.fromBundle(msg.getData()));
		} else if (msg.what == 18) {
			SoftDetail.showError(detail);
		} else if (msg.what == 20) {
			SoftDetail.showComments(detail, CommentPage.fromBundle(msg.getData()));
		} else if (msg.what >= 7 && msg.what <= 9 && msg.getData() != null) {
			SoftDetail.showInstallState(detail, msg.what, AppInfo2.fromBundle(msg.getData()));
		}
	}
}
