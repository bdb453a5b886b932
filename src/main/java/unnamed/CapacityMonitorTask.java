package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of SafeManageService: the app-update list that the home screen and the float
 * window read, and the float window refresh. RemoteServiceStub serves it; UpdateStateStub
 * implements it.
 */
public interface CapacityMonitorTask extends IInterface {

    public int getUpdateCount() throws RemoteException;

    public void refresh() throws RemoteException;

    public void setForeground(boolean isForeground) throws RemoteException;

    public void setBackground(boolean isBackground) throws RemoteException;

    public void reset() throws RemoteException;

    public List getUpdateList() throws RemoteException;

    public void setUpdateList(List list, boolean isSilent) throws RemoteException;
}
