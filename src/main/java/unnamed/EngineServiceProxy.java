/*
 * Client-side binder proxy for the engine service: each method serializes its arguments into a
 * request Parcel, sends it with transact under a method-specific code, and unpacks the reply. The
 * codes and argument order must match EngineServiceStub.onTransact, which decodes the same codes
 * and reads in the same order. Every call is synchronous (flag 0) and writes the interface
 * descriptor first so the receiver can check it. It calls readException before reading any result
 * so a remote failure is rethrown here, and recycles both parcels in finally so they return to the
 * pool even when transact throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

class EngineServiceProxy
  implements IEngineService
{
  /**
   * Remote engine binder; every call goes through it, and asBinder returns it unchanged.
   */
  private IBinder remote;
  
  EngineServiceProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  @Override
  public void addListener(IScanCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // Callbacks travel as binders, not objects: a null callback is sent as a null binder, and
      // the stub turns it back into null through ScanCallbackStub.asInterface.
      IBinder binder = null;
      if (callback != null) {
        binder = callback.asBinder();
      }
      data.writeStrongBinder(binder);
      // Code 4 is addListener in the stub; changing it would dispatch the call to a different
      // method on the service.
      this.remote.transact(4, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void addScanPath(String path)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      data.writeString(path);
      // Code 1 maps to addScanPath in the stub, which reads the path back with readString; a null
      // path is sent and received as null.
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int[] getCounts()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // Code 23: the stub replies with writeIntArray, so createIntArray rebuilds an array of the
      // same length here, and a null array from the service comes back as null.
      this.remote.transact(23, data, reply, 0);
      // readException must come first because the stub writes the no-exception header before the
      // payload; skipping it would misread that header as data.
      reply.readException();
      int[] counts = reply.createIntArray();
      return counts;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public List getResults(boolean flag)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // The boolean is sent as an int, 1 for true and 0 for false; the stub treats any nonzero
      // value as true.
      data.writeInt(flag ? 1 : 0);
      this.remote.transact(6, data, reply, 0);
      reply.readException();
      // Results are rebuilt with ScanResult.CREATOR, mirroring the stub's writeTypedList; a null
      // list from the service arrives as null rather than empty.
      ArrayList results = reply.createTypedArrayList(ScanResult.CREATOR);
      return results;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int getScanProgress()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // Code 16 reads back the single int the stub writes after its no-exception header.
      this.remote.transact(16, data, reply, 0);
      reply.readException();
      int result = reply.readInt();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int getState()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // Code 18 reads back the single int the stub writes from getState.
      this.remote.transact(18, data, reply, 0);
      reply.readException();
      int result = reply.readInt();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int getVirusCount()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // Code 15 reads back the single int the stub writes from getVirusCount.
      this.remote.transact(15, data, reply, 0);
      reply.readException();
      int result = reply.readInt();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int getMode()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      this.remote.transact(19, data, reply, 0);
      reply.readException();
      int result = reply.readInt();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void start()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // Code 14 carries nothing beyond the descriptor; the call blocks until the service's start
      // returns.
      this.remote.transact(14, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public boolean isReady()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      this.remote.transact(22, data, reply, 0);
      reply.readException();
      // Decodes the int the stub wrote for isReady: nonzero yields true and zero yields false, so
      // a reply of 1 returns true.
      boolean result = true;
      if (reply.readInt() != 0) {
        return result;
      }
      result = false;
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public boolean isScanning()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      this.remote.transact(21, data, reply, 0);
      reply.readException();
      // Same decoding as isReady, applied to code 21's reply.
      boolean result = true;
      if (reply.readInt() != 0) {
        return result;
      }
      result = false;
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void registerCallback(IScanCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      IBinder binder = null;
      if (callback != null) {
        binder = callback.asBinder();
      }
      data.writeStrongBinder(binder);
      // Code 2 is registerCallback. The register and unregister pair (codes 2 and 5) and the add,
      // remove and set listener calls (codes 4, 9 and 8) are separate operations on the service,
      // each with its own code.
      this.remote.transact(2, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void registerCloudCallback(CloudScanCallback2 callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      IBinder binder = null;
      if (callback != null) {
        binder = callback.asBinder();
      }
      data.writeStrongBinder(binder);
      // Code 12 pairs with unregisterCloudCallback's code 11; the stub rebuilds the callback with
      // CloudScanCallbackStub.asInterface.
      this.remote.transact(12, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void removeListener(IScanCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      IBinder binder = null;
      if (callback != null) {
        binder = callback.asBinder();
      }
      data.writeStrongBinder(binder);
      this.remote.transact(9, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void reset()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // Code 20 dispatches to reset on the service.
      this.remote.transact(20, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void scanApps(List list, IScanCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // The string list goes first and the callback binder second. The stub reads them in this
      // order with createStringArrayList and then readStrongBinder, so swapping the writes would
      // corrupt both arguments.
      data.writeStringList(list);
      IBinder binder = null;
      if (callback != null) {
        binder = callback.asBinder();
      }
      data.writeStrongBinder(binder);
      this.remote.transact(7, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void scanPackages(List list, CloudScanCallback2 callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // Unlike scanApps and scanPaths, this list holds ScanResult parcelables written with
      // writeTypedList; the stub reads it back with ScanResult.CREATOR before the callback binder.
      data.writeTypedList(list);
      IBinder binder = null;
      if (callback != null) {
        binder = callback.asBinder();
      }
      data.writeStrongBinder(binder);
      this.remote.transact(10, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void scanPaths(List list, IScanCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      data.writeStringList(list);
      IBinder binder = null;
      if (callback != null) {
        binder = callback.asBinder();
      }
      data.writeStrongBinder(binder);
      // Code 3 is scanPaths; scanApps uses code 7 with the same argument layout.
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void setListener(IScanCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      IBinder binder = null;
      if (callback != null) {
        binder = callback.asBinder();
      }
      data.writeStrongBinder(binder);
      // Code 8 is setListener, distinct from addListener's code 4.
      this.remote.transact(8, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void stop()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // Code 17 dispatches to stop.
      this.remote.transact(17, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void unregisterCallback(IScanCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      IBinder binder = null;
      if (callback != null) {
        binder = callback.asBinder();
      }
      data.writeStrongBinder(binder);
      // Code 5 is unregisterCallback, the counterpart of registerCallback's code 2.
      this.remote.transact(5, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void unregisterCloudCallback(CloudScanCallback2 callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      IBinder binder = null;
      if (callback != null) {
        binder = callback.asBinder();
      }
      data.writeStrongBinder(binder);
      this.remote.transact(11, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void uploadResults(List list)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // Code 13 sends the ScanResult list with writeTypedList; the stub rebuilds it with
      // ScanResult.CREATOR, and nothing is read back beyond the exception header.
      data.writeTypedList(list);
      this.remote.transact(13, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
