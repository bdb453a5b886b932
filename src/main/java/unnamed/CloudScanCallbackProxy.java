/*
 * Client-side binder proxy that forwards four callback events to a remote object by packing
 * arguments into a Parcel and calling transact with a fixed code per method, 1 to 4. Each call
 * obtains a request and a reply parcel and writes the interface descriptor first. The call is
 * synchronous, rethrows any remote failure through readException, and recycles both parcels in
 * finally.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class CloudScanCallbackProxy
  implements CloudScanCallback2
{
  /**
   * Binder of the remote callback; every method sends through it, and asBinder returns it so the
   * proxy can be passed on again.
   */
  private IBinder remote;
  
  CloudScanCallbackProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  @Override
  public void onItemResult(ScanResult result)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.ICloudScanCallback");
      // A leading int marks presence: 1 followed by the ScanResult's own fields, or 0 alone for
      // null, so the receiver knows whether an object follows.
      if (result != null)
      {
        data.writeInt(1);
        result.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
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
  public void onResults(List list)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.ICloudScanCallback");
      data.writeTypedList(list);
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
  public void onFinished()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.ICloudScanCallback");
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
  public void onPathScanned(String path)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.qihoo360.mobilesafe.scanner.service.ICloudScanCallback");
      data.writeString(path);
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
}
