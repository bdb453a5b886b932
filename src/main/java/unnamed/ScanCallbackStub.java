/*
 * Receiving side of IScanCallback: a client extends it to get callbacks. onTransact checks the
 * interface descriptor and then decodes codes 1 to 3 into onFileScanned, onFilesScanned and
 * onScanFinished. asInterface returns the local object when the binder lives in this process, and
 * otherwise wraps it in ScanCallbackProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ScanCallbackStub
  extends Binder
  implements IScanCallback
{
  public ScanCallbackStub()
  {
    attachInterface(this, "com.qihoo360.mobilesafe.scanner.service.IScanCallback");
  }
  
  public static IScanCallback asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface iin = binder.queryLocalInterface("com.qihoo360.mobilesafe.scanner.service.IScanCallback");
    if ((iin != null) && ((iin instanceof IScanCallback))) {
      return (IScanCallback)iin;
    }
    return new ScanCallbackProxy(binder);
  }
  
  @Override
  public IBinder asBinder()
  {
    return this;
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    switch (code)
    {
    default: 
      return super.onTransact(code, data, reply, flags);
    case 1598968902: 
      reply.writeString("com.qihoo360.mobilesafe.scanner.service.IScanCallback");
      return handled;
    case 1: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IScanCallback");
      ScanResult result = null;
      // A zero flag means the sender passed a null ScanResult; the object is read only when the
      // flag is nonzero, and the three ints follow either way.
      if (data.readInt() != 0) {
        result = (ScanResult)ScanResult.CREATOR.createFromParcel(data);
      }
      // The three reads run left to right, so value1, value2 and value3 take the ints in the order
      // they were written.
      onFileScanned(result, data.readInt(), data.readInt(), data.readInt());
      reply.writeNoException();
      return handled;
    case 2: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IScanCallback");
      onFilesScanned(data.createTypedArrayList(ScanResult.CREATOR));
      reply.writeNoException();
      return handled;
    case 3: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IScanCallback");
      onScanFinished();
      reply.writeNoException();
      return handled;
    }
  }
}
