package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.opti.service.EntryInfo;
import com.qihoo360.mobilesafe.opti.service.ProgressInfo;
import com.qihoo360.mobilesafe.opti.service.ResultInfo;

public interface ProgressCallback extends IInterface {
    void onProgress(ProgressInfo progress, EntryInfo currentEntry) throws RemoteException;
    void onCount(int totalCount) throws RemoteException;
    void onResult(ResultInfo result) throws RemoteException;
}
