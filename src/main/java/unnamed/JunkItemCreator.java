/*
 * Parcelable creator for JunkItem: rebuilds an item by reading it from a Parcel and allocates
 * typed JunkItem arrays on request.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class JunkItemCreator implements Parcelable.Creator {
	public JunkItem newItem(Parcel par) {
		return new JunkItem(par);
	}

	public JunkItem[] newItemArray(int size) {
		return new JunkItem[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return newItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newItemArray(size);
	}
}
