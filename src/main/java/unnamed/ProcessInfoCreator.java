/*
 * Parcelable factory for ProcessInfo: builds one from a parcel through its package-private
 * constructor, or an empty array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class ProcessInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createProcessInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createProcessInfoArray(size);
    }

    public ProcessInfo createProcessInfo(Parcel in) {
        return new ProcessInfo(in);
    }

    public ProcessInfo[] createProcessInfoArray(int size) {
        return new ProcessInfo[size];
    }
}
