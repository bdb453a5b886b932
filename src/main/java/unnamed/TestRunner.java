/*
 * Runs one benchmark step on its own thread and reports back by posting the step index to the
 * owner's workHandler. After a 400 ms pause it makes up to three attempts and stops at the first
 * non-zero score or when the owner is stopped. Each result goes into owner.currentScore.
 */
package unnamed;

import com.qihoo360.mobilesafe.bench.utility.HardwareJNILib;

class TestRunner implements Runnable
{
    final BenchTask owner;
    private final int test;
    
    TestRunner(final BenchTask owner, final int test) {
        this.owner = owner;
        this.test = test;
    }
    
    @Override
    public void run() {
        try {
            Thread.sleep(400L);
        }
        catch (InterruptedException ex) {}
        
        long n = 0L;
        // The core count is passed to the native CPU test.
        final int cpuCount = (int) HardwareJNILib.getCpuCount();
        // up to three attempts until the test gives a non-zero score
        for (int i = 0; i < 3 && !owner.stopped; ++i) {
            owner.currentScore = 0L;
            switch (test) {
                case 0:
                case 1:
                    final long currentTimeMillis = System.currentTimeMillis();
                    
                	// The CPU steps run at most four passes and keep currentScore as the running
                	// mean. For example, passes of 100 and 120 give 220 / 2 = 110. A zero pass or
                	// more than 15 s in total ends the loop early.
                	for (long n2 = 0; n2 < 4L; ++n2) {
                		// Only step 0 starts the memory sampler, and only on its first pass.
                		if (n2 == 0 && test == 0) {  
                			owner.startMemorySampler();
                		}
                		// step 0 runs the test with mode 1, step 1 with mode 0
                		final long score = HardwareJNILib.runCpuTest(test == 0 ? 1 : 0, 2, cpuCount);
                		if (score == 0) {
                			break;
                		}
                		owner.currentScore = (n += score) / (1 + n2);
                		if (System.currentTimeMillis() - currentTimeMillis > 15000L) {
                			break;
                		}
                	}
                    break;
                case 5:
                    // The storage test runs in the app files directory; afterwards the native path
                    // goes back to benchPath, which extractResources set.
                    String path = owner.context.getFilesDir().getPath();
                    if (path.charAt(path.length() - 1) != '/') {
                        path += '/';
                    }
                    HardwareJNILib.set_path(path);
    	            owner.currentScore = HardwareJNILib.runStorageTest();
    	            HardwareJNILib.set_path(BenchTask.benchPath);
                    break;
                case 6:
                    owner.currentScore = HardwareJNILib.runSdCardTest(owner.context);
                    break;
                case 4:
                    owner.currentScore = HardwareJNILib.runMemoryTest(6);
                    break;
                case 7:
                    owner.currentScore = owner.calcSpeed(owner.context);
                    break;
                case 8:
                    owner.currentScore = owner.calcScreenScore();
                    break;
                // An unknown step returns without posting, so workHandler never hears about it.
                default:
                    owner.currentScore = 0L;
                    return;
            }
            if (this.owner.currentScore != 0L) {
                break;
            }
        }
        // Posted even after a cancel or three zero scores; the handler reads currentScore, which
        // may be 0.
        owner.workHandler.sendEmptyMessage(test);
    }
}
