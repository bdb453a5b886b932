package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs SettingsRecord.CREATOR.
 */
final class SettingsRecordCreator implements Parcelable.Creator {

  public Object createFromParcel(final Parcel p) {
    return new SettingsRecord(p);
  };

  public Object[] newArray(final int size) {
    return new SettingsRecord[size];
  };
};
