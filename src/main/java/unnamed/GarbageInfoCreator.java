/*
 * Lets Parcel readers rebuild GarbageInfo objects, either one from a parcel or an empty array of
 * the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class GarbageInfoCreator implements Parcelable.Creator<GarbageInfo> {

	@Override
	public GarbageInfo createFromParcel(Parcel in) {
		return new GarbageInfo(in);
	}

	@Override
	public GarbageInfo[] newArray(int size) {
		return new GarbageInfo[size];
	}
	
}
