/*
 * Click handler that closes the activity by calling finish on it.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class FinishClickListener
    implements android.view.View.OnClickListener {

	@Override
	public void onClick(View view){
		activity.finish();
    }

	public FinishClickListener(SoftMgrUpdate softMgrUpdate) {
		this.activity = softMgrUpdate;
	}

  final SoftMgrUpdate activity;
}
