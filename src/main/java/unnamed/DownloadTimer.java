package unnamed;

import android.os.CountDownTimer;

/**
 * While a scan runs, tells ApkDownloader's listeners each second that the list changed.
 */
public class DownloadTimer extends CountDownTimer {
	private final ApkDownloader owner;

	public DownloadTimer(ApkDownloader owner) {
		super(Long.MAX_VALUE, 1000);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (owner.state == 2) {
			owner.notifyListeners(3, 0, 0);
		}
	}

	@Override
	public void onFinish() {
	}
}
