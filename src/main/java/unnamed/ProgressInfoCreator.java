/*
 * Parcelable.Creator for ProgressInfo. It rebuilds an instance through ProgressInfo's Parcel
 * constructor and allocates ProgressInfo arrays whose slots start null; the untyped methods
 * delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo360.mobilesafe.opti.service.ProgressInfo;

/**
* Creates ProgressInfo instances from a Parcel.
*/
public class ProgressInfoCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return createProgressInfo(source);
    }

    public Object[] newArray(int size) {
        return newProgressInfoArray(size);
    }

    public ProgressInfo createProgressInfo(Parcel source) {
        return new ProgressInfo(source);
    }

    public ProgressInfo[] newProgressInfoArray(int size) {
        return new ProgressInfo[size];
    }
}
