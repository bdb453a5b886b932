/*
 * Receiving side of CloudScanCallback2: it decodes incoming Binder transactions by code and calls
 * the matching abstract method, which a subclass implements. asInterface returns the local object
 * when caller and callee share a process; otherwise it wraps the binder in CloudScanCallbackProxy.
 * Codes 1 to 4 must match the ones the sending side writes.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class CloudScanCallbackStub extends Binder implements CloudScanCallback2 
{
	static final int TRANSACTION_onItemResult = 1;
	static final int TRANSACTION_onResults = 2;
	static final int TRANSACTION_onFinished = 3;
	static final int TRANSACTION_onPathScanned = 4;

	public CloudScanCallbackStub()
	{
		// Registering the descriptor lets queryLocalInterface return this object to callers in the
		// same process.
		attachInterface(this, "com.qihoo360.mobilesafe.scanner.service.ICloudScanCallback");
	}
	
	public static CloudScanCallback2 asInterface(IBinder obj)
	{
		if (obj == null)
			return null;
		
		IInterface iface = obj.queryLocalInterface("com.qihoo360.mobilesafe.scanner.service.ICloudScanCallback");
		if (iface != null && iface instanceof CloudScanCallback2)
			return (CloudScanCallback2) iface;
		
		return new CloudScanCallbackProxy(obj);
	}
	
	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		ScanResult result;
		switch (code) 
		{
			// The descriptor is returned here so the remote side can check which interface it
			// reached.
			case INTERFACE_TRANSACTION: 
				reply.writeString("com.qihoo360.mobilesafe.scanner.service.ICloudScanCallback");
				return true;
				
			case TRANSACTION_onItemResult: 
				// enforceInterface rejects a parcel whose descriptor header does not match.
				data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.ICloudScanCallback");
				// A leading int marks a nullable parcelable: 0 means null, and any other value
				// means a ScanResult follows.
				if (data.readInt() != 0)
					result = (ScanResult) ScanResult.CREATOR.createFromParcel(data);
				else
					result = null;
				
				onItemResult(result);
				reply.writeNoException();
				return true;
				
			case TRANSACTION_onResults: 
				data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.ICloudScanCallback");
				List arrayList = data.createTypedArrayList(ScanResult.CREATOR);
				onResults(arrayList);
				reply.writeNoException();
				return true;
				
			case TRANSACTION_onFinished: 
				data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.ICloudScanCallback");
				onFinished();
				reply.writeNoException();
				return true;
				
			case TRANSACTION_onPathScanned:
				data.enforceInterface("com.qihoo360.mobilesafe.scanner.service.ICloudScanCallback");
				String path = data.readString();
				onPathScanned(path);
				reply.writeNoException();
				return true;
			
			default:
				// Unknown codes fall back to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
		}
	}
}
