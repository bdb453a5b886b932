/*
 * Carries a progress update across processes as a Parcelable: a type, a message with substitution
 * strings, progress out of max, and extra strings. Reading and writing follow the same order
 * (type, progressMsg, progressMsgVariable, progress, max, extra); changing one side without the
 * other shifts every later value.
 */
package com.qihoo360.mobilesafe.opti.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import unnamed.ProgressInfoCreator;

public class ProgressInfo implements Parcelable {
    public int type;
    public String progressMsg;
    public String[] progressMsgVariable;
    public int progress;
    public int max;
    public String[] extra;

    /**
     * Android requires this static CREATOR field to recreate ProgressInfo objects from a Parcel.
     */
    public static final Parcelable.Creator<ProgressInfo> CREATOR = new ProgressInfoCreator();

    public ProgressInfo() {
    }

    public ProgressInfo(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        type = in.readInt();
        progressMsg = in.readString();
        progressMsgVariable = in.createStringArray();
        progress = in.readInt();
        max = in.readInt();
        extra = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(progressMsg);
        dest.writeStringArray(progressMsgVariable);
        dest.writeInt(progress);
        dest.writeInt(max);
        dest.writeStringArray(extra);
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null array as the text null, so toString works before any field
        // is set.
        return "ProgressInfo [type=" + type + ", progressMsg=" + progressMsg
                + ", progressMsgVariable=" + Arrays.toString(progressMsgVariable)
                + ", progress=" + progress + ", max=" + max + ", extra="
                + Arrays.toString(extra) + "]";
    }

}
