/*
 * Rebuilds UpgradeCheckRecord instances from a Parcel for the CREATOR field. The raw-typed
 * createFromParcel and newArray delegate to the typed helpers readInfo and newInfoArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable Creator
 */
class UpgradeCheckRecordCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newInfoArray(size);
    }

    public UpgradeCheckRecord readInfo(Parcel source) {
        return new UpgradeCheckRecord(source);
    }

    public UpgradeCheckRecord[] newInfoArray(int size) {
        return new UpgradeCheckRecord[size];
    }
}
