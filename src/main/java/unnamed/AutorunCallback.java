package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AutorunCallback extends IInterface {
	void onAdded(final List<AutorunItem> items, final List<AutorunItem> source) throws RemoteException;
	void onRemoved(final List<AutorunItem> items, final List<AutorunItem> source) throws RemoteException;
}
