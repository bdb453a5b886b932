/*
 * Fetches evaluation results off the calling thread, then clears the manager's loadThread.
 */
package unnamed;

/**
 * bench项目信息加载
 *
 */
class BenchLoadThread extends Thread {
	final BenchManager bench;

	BenchLoadThread(BenchManager bench) {
		this.bench = bench;
	}

	@Override
	public void run() {
		super.run();
		bench.engine.fetchEvaluateResult();
		bench.loadThread = null;
	}
}
