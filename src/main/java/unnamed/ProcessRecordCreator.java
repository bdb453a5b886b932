/*
 * Creator for ProcessRecord: createFromParcel builds the object through its parcel constructor,
 * and newArray allocates a typed array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class ProcessRecordCreator implements Parcelable.Creator {

  public Object createFromParcel(final Parcel src) {
    return createItem(src);
  };

  public Object[] newArray(final int size) {
    return newItemArray(size);
  };

  public ProcessRecord createItem(final Parcel src) {
    return new ProcessRecord(src);
  };

  public ProcessRecord[] newItemArray(final int size) {
    return new ProcessRecord[size];
  };

};
