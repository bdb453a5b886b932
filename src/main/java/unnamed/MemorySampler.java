/*
 * Waits 300 ms, reads used memory once from the native library and raises
 * HardwareJNILib.maxUsedMemory if the reading is higher; BenchTask starts it during step 0.
 */
package unnamed;

import com.qihoo360.mobilesafe.bench.utility.HardwareJNILib;

class MemorySampler implements Runnable
{
    final BenchTask owner;
    
    MemorySampler(final BenchTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        try {
            Thread.sleep(300L);
        }
        catch (InterruptedException ex) {}
        final long n = HardwareJNILib.getUsedMemory();
        if (n > HardwareJNILib.maxUsedMemory) {
            HardwareJNILib.maxUsedMemory = n;
        }
    }
}
