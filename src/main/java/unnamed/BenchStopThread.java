/*
 * Uploads evaluation results on its own thread, and the finally block clears the manager's
 * clearThread even when the upload throws.
 */
package unnamed;

//评测成绩上传线程
class BenchStopThread extends Thread{
	final BenchManager bench;
	public BenchStopThread(BenchManager bench) {
		this.bench = bench;
	}

	@Override
	public void run() {
		super.run();
		
		try {
			if(bench.engine != null){
				bench.engine.uploadEvaluateResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			bench.clearThread = null;
		}
	}
}
