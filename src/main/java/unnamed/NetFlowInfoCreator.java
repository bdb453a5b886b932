package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class NetFlowInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new NetFlowInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new NetFlowInfo[size];
    }
}
