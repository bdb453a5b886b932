/*
 * Callback interface for scan progress: ScanCallbackStub unpacks incoming transactions into these
 * three methods, and IEngineService's scan calls each carry one.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public abstract interface IScanCallback
  extends IInterface
{
  public abstract void onFileScanned(ScanResult result, int value1, int value2, int value3)
    throws RemoteException;
  
  public abstract void onFilesScanned(List list)
    throws RemoteException;
  
  public abstract void onScanFinished()
    throws RemoteException;
}
