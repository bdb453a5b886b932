/*
 * Parcelable record of one running process: its package, memory use, importance, flag, components
 * and services, plus the selection state that decides whether it is ticked. readFields and
 * writeFields must keep the same field order, because the parcel carries no field names.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ProcessDetail implements Parcelable {

  public int useMemory = 0;
  public int importance = 500;
  public String packageName;
  public String[] components;
  public int flag = 0;

  // 是否默认选中
  public byte isDefaultChosen = 1;

  // 用户选择。1，代表选中， 0代表没有选中
  // 初始化时    -1为默认;  0为未选; 1为选中
  public int userSelection = -1;

  public byte status = 1;

  public String services[];

  public static final Parcelable.Creator CREATOR = new ProcessDetailCreator();

  public ProcessDetail() {
  };

  /**
   * Used by the creator; fills every field from the parcel, overwriting the defaults.
   */
  ProcessDetail(final Parcel src) {
    readFields(src);
  };

  public void readFields(final Parcel p) {
    packageName = p.readString();
    useMemory = p.readInt();
    importance = p.readInt();
    flag = p.readInt();
    isDefaultChosen = p.readByte();
    userSelection = p.readInt();
    status = p.readByte();

    // Arrays come last in both methods; createStringArray gives null back when a null array was
    // written.
    components = p.createStringArray();
    services = p.createStringArray();
  };

  public void writeFields(final Parcel dest) {
    dest.writeString(packageName);
    dest.writeInt(useMemory);
    dest.writeInt(importance);
    dest.writeInt(flag);
    dest.writeByte(isDefaultChosen);
    dest.writeInt(userSelection);
    dest.writeByte(status);

    dest.writeStringArray(components);
    dest.writeStringArray(services);
  };

  public int describeContents() {
    return 0;
  };

  public void writeToParcel(final Parcel dest, final int flags) {
    writeFields(dest);
  };

  /**
   * An explicit user choice wins; -1, or any value other than 0 and 1, falls back to the default
   * flag. Example: userSelection 5 with isDefaultChosen 0 gives false.
   */
  public boolean shouldBeSelected() {
    boolean selectResult = false;

    switch (userSelection) {
    case -1:
      selectResult = (isDefaultChosen > 0);
      break;
    case 0:
      selectResult = false;
      break;
    case 1:
      selectResult = true;
      break;
    default:
      selectResult = (isDefaultChosen > 0);
    }
    return selectResult;
  }

  @Override
  public String toString() {
    return "Process [components=" + Arrays.toString(components) + ", flag="
        + flag + ", isDefaultChoosen=" + isDefaultChosen + ", importance="
        + importance + ", packageName=" + packageName + ", services="
        + Arrays.toString(services) + ", status=" + status + ", useMemory="
        + useMemory + ", userSelection=" + userSelection + "]";
  }

};
