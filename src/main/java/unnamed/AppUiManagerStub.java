/*
 * Binder server side of the app UI interface. The constructor registers this object under the
 * descriptor string. onTransact answers descriptor queries and transaction code 1 by calling the
 * subclass's isActive. Any other code goes to the Binder default.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppUiManagerStub extends Binder implements IAppUiManager {

  public AppUiManagerStub() {
    this.attachInterface(this, "com.qihoo360.mobilesafe.service.QihooAppUiManager");
  }

  public IBinder asBinder() {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    switch (code) {
    // For this code the reply holds only the descriptor string, with no exception header.
    case 1598968902:
      reply.writeString("com.qihoo360.mobilesafe.service.QihooAppUiManager");
      return true;
    case 1:
      data.enforceInterface("com.qihoo360.mobilesafe.service.QihooAppUiManager");
      boolean _result = this.isActive();
      reply.writeNoException();
      reply.writeInt(_result ? 1 : 0);
      return true;
    default:
      return super.onTransact(code, data, reply, flags);
    }
  }
}
