/*
 * Creator for ProcessDetail: createFromParcel builds the object through its parcel constructor,
 * and newArray allocates a typed array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class ProcessDetailCreator implements Parcelable.Creator {

  public Object createFromParcel(final Parcel src) {
    return createItem(src);
  };

  public Object[] newArray(final int size) {
    return newItemArray(size);
  };

  public ProcessDetail createItem(final Parcel src) {
    return new ProcessDetail(src);
  };

  public ProcessDetail[] newItemArray(final int size) {
    return new ProcessDetail[size];
  };

};
