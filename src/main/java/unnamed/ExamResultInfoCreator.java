/*
 * Rebuilds ExamResultInfo objects through its Parcel constructor and allocates typed arrays of it,
 * serving as ExamResultInfo.CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ExamResultInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel p) {
		return parseParcel(p);
	}

	public Object[] newArray(int size) {
		return allocArray(size);
	}

	public ExamResultInfo parseParcel(Parcel p) {
		return new ExamResultInfo(p);
	}

	public ExamResultInfo[] allocArray(int size) {
		return new ExamResultInfo[size];
	}
}
