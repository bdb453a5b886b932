/*
 * Parcelable record of a process name, a flag value and its component names, written and read in
 * that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ProcessRecord implements Parcelable {

  public String processName;
  public String[] components;
  public int flag = 0;

  public static final Parcelable.Creator CREATOR = new ProcessRecordCreator();

  public ProcessRecord() {
  };

  /**
   * Parcel constructor used by ProcessRecordCreator; it fills every field.
   */
  ProcessRecord(final Parcel src) {
    readFields(src);
  };

  /**
   * The order must mirror writeFields: name, then flag, then the component array.
   */
  public void readFields(final Parcel p) {
    processName = p.readString();
    flag = p.readInt();
    components = p.createStringArray();
  };

  public void writeFields(final Parcel dest) {
    dest.writeString(processName);
    dest.writeInt(flag);
    dest.writeStringArray(components);
  };

  public int describeContents() {
    return 0;
  };

  public void writeToParcel(final Parcel dest, final int flags) {
    writeFields(dest);
  };

  @Override
  public String toString() {
    return "Process [components=" + Arrays.toString(components) + ", flag="
        + flag + processName + "]";
  }

};
