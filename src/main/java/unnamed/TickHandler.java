/*
 * Drives the benchmark sequence on the Looper thread the handler is bound to. A result message
 * stores the current score in BenchTask's preference editor under the key for the current step. It
 * also adds the score to the total, reports it through the callback and schedules message 998.
 * Message 998 advances to the next step 300 ms later. Once the task is stopped, any message just
 * advances it, and message 999 is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class TickHandler extends Handler {

	final BenchTask bench;

	TickHandler(BenchTask benchtask) {
		bench = benchtask;
	}

	@Override
	public void handleMessage(Message msg) {
		if (bench.stopped) {
			bench.advance();
			return;
		}
		switch (msg.what) {
		case 999:
			// do nothing
			break;
		case 998:
			// next step
			bench.advance();
			break;
		default:
			switch (bench.step) {
			case 0:
				bench.prefsEditor.putLong("cpu_i", bench.currentScore);
				break;
			case 1:
				bench.prefsEditor.putLong("cpu_f", bench.currentScore);
				break;
			case 2:
				bench.prefsEditor.putLong("gpu_2d", bench.currentScore);
				break;
			case 3:
				bench.prefsEditor.putLong("gpu_3d", bench.currentScore);
				break;
			case 4:
				bench.prefsEditor.putLong("ram", bench.currentScore);
				break;
			case 5:
				bench.prefsEditor.putLong("rom", bench.currentScore);
				break;
			case 6:
				bench.prefsEditor.putLong("sd", bench.currentScore);
				break;
			case 7:
				bench.prefsEditor.putLong("dbase", bench.currentScore);
				break;
			case 8:
				bench.prefsEditor.putLong("screen", bench.currentScore);
				break;
			// A step outside 0 to 8 is dropped without touching the total or scheduling the next
			// step.
			default:
				return;
			}
			// Example: step 2 with currentScore 1500 stores gpu_2d=1500, adds 1500 to totalScore
			// and reports item 2. After 300 ms, message 998 advances the task.
			bench.totalScore += bench.currentScore;
			bench.callback.onResult(bench.step,
					bench.currentScore);
			this.sendEmptyMessageDelayed(998, 300);
			break;
		}
	}
}
