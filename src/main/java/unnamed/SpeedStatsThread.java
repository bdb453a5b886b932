package unnamed;

import com.qihoo360.mobilesafe.netmgr.NetMgrSpeed;

/**
 * Sends the speed test statistics off the UI thread.
 */
public class SpeedStatsThread extends Thread  {
    final NetMgrSpeed speed;

    private SpeedStatsThread(NetMgrSpeed speed) {
        this.speed = speed;
    }

    // The second parameter only distinguishes this constructor.
    public SpeedStatsThread(NetMgrSpeed speed, DismissAndResetClickListener2 ignored) {
        this(speed);
    }

    @Override
    public void run() {
        super.run();
        // This runs on this thread, not the UI thread. The four stats values are read from speed
        // when run starts, not at construction.
        SpeedStatsWorker.sendStats(NetMgrSpeed.getStatsContext(speed), NetMgrSpeed.getStatsType(speed), NetMgrSpeed.getStatsKey(speed), NetMgrSpeed.getStatsValue(speed));
    }
}
