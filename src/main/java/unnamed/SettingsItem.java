/*
 * Parcelable settings entry. It is written to a parcel as the name, the summary, and a two-element
 * boolean array holding enabled and selected.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingsItem implements Parcelable {

  public static final Parcelable.Creator CREATOR = new SettingsItemCreator();

  public String summary = null;
  public boolean enabled = true;
  public String name;
  public boolean selected;
  public int priority;
  boolean[] flags;

  public SettingsItem(final String name, final String desc,
      final boolean enable, final boolean choose, final int pri) {
    // The array's starting values don't matter: writeFields copies the current fields into both
    // slots before writing.
    flags = new boolean[] { enabled, selected };
    this.name = name;
    summary = desc;
    enabled = enable;
    selected = choose;
    priority = pri;
  };

  SettingsItem(final Parcel p) {
    flags = new boolean[] { enabled, selected };
    readFields(p);
  };

  public int describeContents() {
    return 0;
  };

  public void writeFields(final Parcel p) {
    p.writeString(name);
    p.writeString(summary);
    flags[0] = enabled;
    flags[1] = selected;
    p.writeBooleanArray(flags);
  };

  public void writeToParcel(final Parcel p, final int flag) {
    writeFields(p);
  };

  private void readFields(final Parcel p) {
    name = p.readString();
    summary = p.readString();
    // Slot 0 is enabled and slot 1 is selected, matching writeFields.
    flags = p.createBooleanArray();
    enabled = flags[0];
    selected = flags[1];
  };

};
