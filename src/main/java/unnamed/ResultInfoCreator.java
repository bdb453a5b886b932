/*
 * Parcelable.Creator for ResultInfo. It rebuilds an instance through ResultInfo's Parcel
 * constructor and allocates ResultInfo arrays whose slots start null; the untyped methods delegate
 * to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo360.mobilesafe.opti.service.ResultInfo;

/**
* Creates ResultInfo instances from a Parcel.
*/
public class ResultInfoCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return createResultInfo(source);
    }

    public Object[] newArray(int size) {
        return newResultInfoArray(size);
    }

    public ResultInfo createResultInfo(Parcel source) {
        return new ResultInfo(source);
    }

    public ResultInfo[] newResultInfoArray(int size) {
        return new ResultInfo[size];
    }
}
