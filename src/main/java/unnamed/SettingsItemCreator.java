/*
 * Creator for SettingsItem: createFromParcel uses the package-private parcel constructor, and
 * newArray returns a typed array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class SettingsItemCreator implements Parcelable.Creator {

  public Object createFromParcel(final Parcel p) {
    return createItem(p);
  };

  public Object[] newArray(final int size) {
    return newItemArray(size);
  };

  public SettingsItem createItem(final Parcel p) {
    return new SettingsItem(p);
  };

  public SettingsItem[] newItemArray(final int size) {
    return new SettingsItem[size];
  };

};
