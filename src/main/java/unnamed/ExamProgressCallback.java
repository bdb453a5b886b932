/*
 * Receives local file-scan events for the helper. Each scanned file becomes an ExamResultInfo sent
 * through sendResult. The final result list is split into trojanList and cloudScanTargets. When
 * the files or the whole scan finish, notifyDone unregisters the callback and wakes the thread
 * waiting on scanLock.
 */
package unnamed;

import android.util.Log;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class ExamProgressCallback extends ScanCallbackStub {
    
    ExamProgressCallback(ExamServiceHelper examservicehelper) {
        owner = examservicehelper;
    }

    @Override
    public void onFileScanned(ScanResult scanresult, int i, int j, int k) {
        int divisor = 1;
        ExamResultInfo examresultinfo = new ExamResultInfo();
        examresultinfo.grpType = 5;
        examresultinfo.description = owner.context.getString(
                R.string.malware_scan_report,
                new Object[] {
                    scanresult.label
                });
        // Fall back to j, then 1, when k is zero to avoid dividing by zero
        if(k == 0) {
            if(j != 0)
                divisor = j;
        } else {
            divisor = k;
        }
        // Score rises from 16 with progress. For example, j=30 of k=120 gives 30*64/120+16 = 32,
        // and j equal to k gives 80.
        examresultinfo.minScore = (j * 64) / divisor + 16;
        owner.sendResult(examresultinfo);
    }

    @Override
    public void onFilesScanned(List list) {
        owner.cloudScanTargets = new LinkedList();
        ScanResult scanresult;
        // The update clause adds every item to cloudScanTargets, and viruses also go into
        // trojanList. If trojanList is null, the loop stops before taking any item.
        for(Iterator iterator = list.iterator(); iterator.hasNext() && owner.trojanList != null; owner.cloudScanTargets.add(scanresult)) {
            scanresult = (ScanResult)iterator.next();
            if(scanresult.isVirus())
                owner.trojanList.add(scanresult);
        }

        notifyDone();
    }

    @Override
    public void onScanFinished() {
        // Nulling trojanList makes a later onFilesScanned leave cloudScanTargets empty.
        owner.trojanList = null;
        notifyDone();
    }

    private void notifyDone() {
        try {
            // Unregistering happens before the waiter wakes, and a failure there is only logged,
            // so the wake-up still runs.
            owner.engine.unregisterCallback(owner.scanCallback);
        }
        catch(Exception exception) {
            Log.e("ExamServiceHelper", "", exception);
        }
        // scanDone is set under scanLock before notify, so a waiter that checks it after waking
        // sees the signal.
        synchronized(owner.scanLock) {
            owner.scanDone = true;
            owner.scanLock.notify();
        }
    }

    final ExamServiceHelper owner;
}
