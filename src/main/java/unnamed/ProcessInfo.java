/*
 * Parcelable pair of a package name and an integer selection that defaults to -1; writeFields and
 * readFields set the wire order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProcessInfo implements Parcelable {
    /**
     * Parcel looks up this field by name to rebuild instances when unmarshalling.
     */
    public static final Parcelable.Creator CREATOR = new ProcessInfoCreator();
    public String packageName;
    public int userSelection = -1;

    public ProcessInfo() {
    }

    ProcessInfo(Parcel in) {
        this.readFields(in);
    }

    /**
     * Must read in the order writeFields writes: the string first, then the int.
     */
    public void readFields(Parcel in) {
        this.packageName = in.readString();
        this.userSelection = in.readInt();
    }

    public void writeFields(Parcel out) {
        out.writeString(this.packageName);
        out.writeInt(this.userSelection);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        this.writeFields(out);
    }

    @Override
    public String toString() {
        return "Process [packageName=" + this.packageName + ", userSelection=" + this.userSelection
                + "]";
    }
}
