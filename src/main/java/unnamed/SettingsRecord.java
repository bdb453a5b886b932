/*
 * Parcelable settings record with a level, start and end times, an enabled flag, a ratio, a tag, a
 * mode, and title and summary texts. All of them are written and read in one fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SettingsRecord implements Parcelable {

  public static final Parcelable.Creator CREATOR = new SettingsRecordCreator();
  public int level;
  public int startTime;
  public int endTime;
  public boolean enabled = false;
  public float ratio = (float) 0.0;
  public String tag = null;
  public int mode = 0;
  public String title;
  public String summary;

  /**
   * One-slot holder through which enabled is parcelled; writeFields refreshes it, and readFields
   * replaces it with the array it reads.
   */
  boolean[] enabledFlags = new boolean[] { enabled };

  public SettingsRecord() {
  }

  SettingsRecord(final Parcel p) {
    readFields(p);
  }

  public int describeContents() {
    return 0;
  }

  public void writeFields(final Parcel p) {
    p.writeInt(level);
    p.writeInt(startTime);
    p.writeInt(endTime);
    enabledFlags[0] = enabled;
    p.writeBooleanArray(enabledFlags);
    p.writeFloat(ratio);
    p.writeString(tag);
    p.writeInt(mode);
    p.writeString(title);
    p.writeString(summary);
  }

  public void writeToParcel(final Parcel p, final int flags) {
    writeFields(p);
  }

  private void readFields(final Parcel p) {
    level = p.readInt();
    startTime = p.readInt();
    endTime = p.readInt();
    // Must sit between endTime and ratio, exactly where writeFields wrote it.
    enabledFlags = p.createBooleanArray();
    enabled = enabledFlags[0];
    ratio = p.readFloat();
    tag = p.readString();
    mode = p.readInt();
    title = p.readString();
    summary = p.readString();
  }
}
