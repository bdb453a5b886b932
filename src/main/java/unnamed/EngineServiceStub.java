/*
 * Server-side base for the engine service: a service extends it, implements the IEngineService
 * methods, and hands itself out as a Binder. onTransact receives incoming transactions and checks
 * the interface descriptor. It then unpacks arguments in the order EngineServiceProxy wrote them,
 * calls the matching abstract method, and writes the no-exception header followed by any result.
 * asInterface is the client entry point and returns either the local object or a proxy around a
 * remote binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class EngineServiceStub
  extends Binder
  implements IEngineService
{
  public EngineServiceStub()
  {
    // Registering the descriptor with attachInterface lets queryLocalInterface find this object,
    // so callers of asInterface in the same process bypass parceling.
    attachInterface(this, "com.qihoo360.mobilesafe.scanner.service.IEngineService");
  }
  
  public static IEngineService asInterface(IBinder binder)
  {
    // A null binder yields null rather than a proxy with nothing to call.
    if (binder == null) {
      return null;
    }
    // When the binder lives in this process and was attached under this descriptor, the object
    // itself is returned and calls are direct; otherwise a proxy wraps the binder and every call
    // becomes a transaction.
    IInterface iin = binder.queryLocalInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
    if ((iin != null) && ((iin instanceof IEngineService))) {
      return (IEngineService)iin;
    }
    return new EngineServiceProxy(binder);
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
    switch (code)
    {
    default: 
      // Codes not listed here are passed to Binder's own handling.
      return super.onTransact(code, data, reply, flags);
    case 1598968902: 
      // This code is answered by writing the descriptor string itself, with no interface check and
      // no service method call.
      reply.writeString("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      return true;
    case 1: 
      // enforceInterface reads the token the proxy wrote first and throws SecurityException if it
      // names a different interface, so the reads that follow can assume the proxy's layout.
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      addScanPath(data.readString());
      reply.writeNoException();
      return true;
    case 2: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      registerCallback(ScanCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 3: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // Arguments are read in the proxy's write order, list then binder; Java evaluates call
      // arguments left to right, which keeps the reads in that order.
      scanPaths(data.createStringArrayList(), ScanCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 4: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      addListener(ScanCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 5: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      unregisterCallback(ScanCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 6: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // Any nonzero int is taken as true, which matches the proxy's 1 or 0 encoding.
      boolean flag = false;
      if (data.readInt() != 0) {
        flag = true;
      }
      List results = getResults(flag);
      // The no-exception header goes before the payload because the proxy calls readException
      // before createTypedArrayList.
      reply.writeNoException();
      reply.writeTypedList(results);
      return true;
    case 7: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      scanApps(data.createStringArrayList(), ScanCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 8: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      setListener(ScanCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 9: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      removeListener(ScanCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 10: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      // Packages arrive as ScanResult parcelables rather than strings, and the callback is rebuilt
      // as a cloud callback, not a scan callback.
      scanPackages(data.createTypedArrayList(ScanResult.CREATOR), CloudScanCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 11: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      unregisterCloudCallback(CloudScanCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 12: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      registerCloudCallback(CloudScanCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 13: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      uploadResults(data.createTypedArrayList(ScanResult.CREATOR));
      reply.writeNoException();
      return true;
    case 14: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      start();
      reply.writeNoException();
      return true;
    case 15: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      int virusCount = getVirusCount();
      reply.writeNoException();
      reply.writeInt(virusCount);
      return true;
    case 16: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      int scanProgress = getScanProgress();
      reply.writeNoException();
      reply.writeInt(scanProgress);
      return true;
    case 17: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      stop();
      reply.writeNoException();
      return true;
    case 18: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      int state = getState();
      reply.writeNoException();
      reply.writeInt(state);
      return true;
    case 19: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      int mode = getMode();
      reply.writeNoException();
      reply.writeInt(mode);
      return true;
    case 20: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      reset();
      reply.writeNoException();
      return true;
    case 21: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      boolean scanning = isScanning();
      reply.writeNoException();
      // Booleans go back as 1 or 0, which the proxy decodes as true for nonzero.
      int scanningValue = 0;
      if (scanning) {
        scanningValue = 1;
      }
      reply.writeInt(scanningValue);
      return true;
    case 22: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      boolean ready = isReady();
      reply.writeNoException();
      int readyValue = 0;
      if (ready) {
        readyValue = 1;
      }
      reply.writeInt(readyValue);
      return true;
    case 23: 
      data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.IEngineService");
      int[] counts = getCounts();
      reply.writeNoException();
      // writeIntArray stores the length before the values so the proxy's createIntArray can
      // rebuild the same array; a null array is written as null.
      reply.writeIntArray(counts);
      return true;
    }
  }
}
