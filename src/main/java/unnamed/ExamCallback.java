/*
 * Forwards firewall state to ExamMain by storing the flag and posting message 0. resetState stores
 * false.
 */
package unnamed;

import com.qihoo360.mobilesafe.exam.ExamMain;

public class ExamCallback implements FirewallStateListener {
	
	final ExamMain owner;
	
	public ExamCallback(ExamMain owner) {
		this.owner = owner;
	}
	
	@Override
	public void dispatchState(boolean isEnabled) {
		// The flag is set before posting, so the handler reads the new value.
		owner.firewallEnabled = isEnabled;
		owner.handler.sendEmptyMessage(0);
	}

	@Override
	public void resetState() {
		owner.firewallEnabled = false;
		owner.handler.sendEmptyMessage(0);
	}

}
