/*
 * Receives cloud scan events for the helper and wakes whichever thread waits on the helper's
 * cloudLock. onResults copies virus entries from the helper's cloudScanTargets, not from the list
 * passed in, into cloudVirusList. It then starts UpdateService with a register action and releases
 * the waiter. Path-scanned and finished events release the waiter and drop the virus list.
 */
package unnamed;

import android.content.Intent;

import com.qihoo360.mobilesafe.service.UpdateService;

import java.util.Iterator;
import java.util.List;

class ExamFinishCallback extends CloudScanCallbackStub {
    
    ExamFinishCallback(ExamServiceHelper examservicehelper) {
        owner = examservicehelper;
    }

    @Override
    public void onItemResult(ScanResult scanresult) {
    }

    @Override
    public void onResults(List list) {
        // With no targets, this method does nothing, not even release the waiter.
        if(owner.cloudScanTargets != null) {
            for(Iterator iterator = owner.cloudScanTargets.iterator(); iterator.hasNext();) {
                ScanResult scanresult = (ScanResult)iterator.next();
                if(scanresult.isVirus())
                    owner.cloudVirusList.add(scanresult);
            }

            Intent intent = new Intent("com.qihoo.action.BEGIN_REGISTER");
            intent.setClass(owner.context, UpdateService.class);
            owner.context.startService(intent);
            releaseWaiter();
        }
    }

    @Override
    public void onPathScanned(String s) {
        releaseWaiter();
        owner.cloudVirusList = null;
    }

    @Override
    public void onFinished() {
        releaseWaiter();
        owner.cloudVirusList = null;
    }

    /**
     * Sets cloudDone under cloudLock before notify, so a waiter that checks the flag sees it; the
     * 100 ms sleep happens while the lock is held.
     */
    void releaseWaiter() {
        synchronized(owner.cloudLock) {
            try {
                Thread.sleep(100L);
            }
            catch(InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
            owner.cloudDone = true;
            owner.cloudLock.notify();
        }
    }

    final ExamServiceHelper owner;
}
