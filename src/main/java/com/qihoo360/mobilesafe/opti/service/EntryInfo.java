/*
 * Carries one entry (an id, a name, a summary and extra strings) across processes as a Parcelable,
 * along with integer codes for results, statuses and trash types. writeToParcel and readFromParcel
 * must keep the same field order (id, name, summary, extra), because Parcel reads values by
 * position.
 */
package com.qihoo360.mobilesafe.opti.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import unnamed.EntryInfoCreator;

public class EntryInfo implements Parcelable {
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;
    public static final int STATUS_IDLE = -1;
    public static final int STATUS_ON_SCANING = 1;
    public static final int STATUS_ON_CLEARING = 2;
    public static final int STATUS_NOT_SUPPORT = 3;
    public static final int TRASH_TYPE_CACHE = 0x00;
    public static final int TRASH_TYPE_SYSTEM = 0x01;
    public static final int TRASH_TYPE_APP = 0x02;

    public int id = 0;
    public String name;
    public String summary;
    public String[] extra;

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<EntryInfo> CREATOR = new EntryInfoCreator();

    public EntryInfo() {
    }

    public EntryInfo(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        summary = in.readString();
        // createStringArray returns null when a null array was written, so extra may be null after
        // reading.
        extra = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeStringArray(extra);
    }

    @Override
    public String toString() {
        return "EntryInfo [id=" + id + ", name=" + name
                + ", summary=" + summary + ", extra=" + Arrays.toString(extra)
                + "]";
    }

}
