package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo360.mobilesafe.opti.service.EntryInfo;

public class EntryInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createEntry(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newEntryArray(size);
    }

    public EntryInfo createEntry(Parcel in) {
        return new EntryInfo(in);
    }
    
    public EntryInfo[] newEntryArray(int size) {
        return new EntryInfo[size];
    }

}
