/*
 * Contract shared by the engine service and its clients. EngineServiceStub implements the
 * receiving side by dispatching to these methods, and EngineServiceProxy implements them by
 * sending transactions, so callers use the same methods whether the service is local or remote.
 * Any method may throw RemoteException when the call crosses processes.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public abstract interface IEngineService
  extends IInterface
{
  public abstract void addListener(IScanCallback callback)
    throws RemoteException;
  
  public abstract void addScanPath(String path)
    throws RemoteException;
  
  public abstract int[] getCounts()
    throws RemoteException;
  
  public abstract int getMode()
    throws RemoteException;
  
  /**
   * The flag is passed to the service unchanged; across processes the returned list is rebuilt as
   * ScanResult objects.
   */
  public abstract List getResults(boolean flag)
    throws RemoteException;
  
  public abstract int getScanProgress()
    throws RemoteException;
  
  public abstract int getState()
    throws RemoteException;
  
  public abstract int getVirusCount()
    throws RemoteException;
  
  public abstract boolean isReady()
    throws RemoteException;
  
  public abstract boolean isScanning()
    throws RemoteException;
  
  public abstract void registerCallback(IScanCallback callback)
    throws RemoteException;
  
  public abstract void registerCloudCallback(CloudScanCallback2 callback)
    throws RemoteException;
  
  public abstract void removeListener(IScanCallback callback)
    throws RemoteException;
  
  public abstract void reset()
    throws RemoteException;
  
  public abstract void scanApps(List list, IScanCallback callback)
    throws RemoteException;
  
  /**
   * Unlike scanApps and scanPaths, the list here holds ScanResult objects, and progress goes to a
   * cloud callback.
   */
  public abstract void scanPackages(List list, CloudScanCallback2 callback)
    throws RemoteException;
  
  public abstract void scanPaths(List list, IScanCallback callback)
    throws RemoteException;
  
  public abstract void setListener(IScanCallback callback)
    throws RemoteException;
  
  public abstract void start()
    throws RemoteException;
  
  public abstract void stop()
    throws RemoteException;
  
  public abstract void unregisterCallback(IScanCallback callback)
    throws RemoteException;
  
  public abstract void unregisterCloudCallback(CloudScanCallback2 callback)
    throws RemoteException;
  
  public abstract void uploadResults(List list)
    throws RemoteException;
}
