/*
 * Parcelable value record for one item's package name, label, size and path. Its fields are
 * written and read in one fixed order so the record can cross Binder calls, and GarbageInfoCreator
 * rebuilds instances through the Parcel constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class GarbageInfo implements Parcelable {
    
    public static final android.os.Parcelable.Creator CREATOR = new GarbageInfoCreator();

    public String packageName;

    public String label;

    public long size = 0L;

    public String path;

    public GarbageInfo() {
    }
    
    GarbageInfo(Parcel in) {
        super();
        readFromParcel(in);
    }
    
    
    /**
     * 用Parcel对象给类里面的字段赋值
     */
    public void readFromParcel(Parcel in) {
        // Must read in the order writeToParcelFields writes: string, string, long, string; any
        // mismatch shifts every later field.
        packageName = in.readString();
        label = in.readString();
        size = in.readLong();
        path = in.readString();
    }
    
    public void writeToParcelFields(Parcel dest) {
        dest.writeString(packageName);
        dest.writeString(label);
        dest.writeLong(size);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * 把当前类中的字段写到Parcel中，以供反序列化使用
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelFields(dest);
    }

    @Override
    public String toString() {
        return String.format("Garbage [packageName=%s, label=%s, size=%s, path=%s]", new Object[] {
                packageName, label, size, path
        });
    }

}
