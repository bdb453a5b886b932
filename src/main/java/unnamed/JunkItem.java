/*
 * Describes one leftover-data directory: names, the packages that own it, its path relative to a
 * storage root, and its measured size and file count. It travels in a Parcel, sorts by size and
 * copies itself.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class JunkItem implements Parcelable, Cloneable, Comparable {
	public String label;
	public String softName;
	public String[] packageList;
	public String filePath;
	public long size = 0L;
	public int fileCount = 0;

	public static final Parcelable.Creator CREATOR = new JunkItemCreator();

	public JunkItem(Parcel p) {
		readFromParcel(p);
	}

	public JunkItem() {
	}

	/**
	 * Fields are read in the same order writeToParcel writes them; changing one side without the
	 * other shifts every later field.
	 */
	public void readFromParcel(Parcel p) {
		this.softName = p.readString();
		this.label = p.readString();
		this.filePath = p.readString();
		this.size = p.readLong();
		this.fileCount = p.readInt();
		this.packageList = p.createStringArray();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flag) {
		p.writeString(this.softName);
		p.writeString(this.label);
		p.writeString(this.filePath);
		p.writeLong(this.size);
		p.writeInt(this.fileCount);
		p.writeStringArray(this.packageList);
	}

	@Override
	public int compareTo(Object another) {
		return compareBySize((JunkItem) another);
	}

	// Larger items sort first
	public int compareBySize(JunkItem compared) {
		// For sizes 50 and 20 this returns -1, so sorting puts the 50-byte item ahead.
		return this.size > compared.size ? -1 : this.size < compared.size ? 1 : 0;
	}

	public JunkItem copy() {
		JunkItem item = new JunkItem();
		item.softName = this.softName;
		item.label = this.label;
		// The package array is cloned so the copy's array can change apart from this one, while
		// the strings themselves are shared.
		item.packageList = ((String[]) this.packageList.clone());
		item.filePath = this.filePath;
		item.size = this.size;
		item.fileCount = this.fileCount;
		return item;
	}

	@Override
	public String toString() {
		return "softName=" + this.softName + " packagelist=" + (this.packageList == null ? "" : this.packageList.toString())
				+ " filepath=" + this.filePath;
	}

	@Override
	public Object clone() {
		return copy();
	}
}
