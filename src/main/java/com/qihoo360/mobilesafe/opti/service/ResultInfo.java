/*
 * Carries the outcome of an operation across processes as a Parcelable: type, status, a message
 * with substitution strings, a list of items, and extra strings. The fields are written and read
 * in one fixed order, and the list goes through writeList and readArrayList.
 */
package com.qihoo360.mobilesafe.opti.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import unnamed.ResultInfoCreator;

public class ResultInfo implements Parcelable {
    public int type;
    public int resultStatus;
    public String resultMsg;
    public String[] resultMsgVariable;
    public List list;
    public String[] extra;

    public static final Parcelable.Creator<ResultInfo> CREATOR = new ResultInfoCreator();

    public ResultInfo() {
    }

    public ResultInfo(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        type = in.readInt();
        resultStatus = in.readInt();
        resultMsg = in.readString();
        resultMsgVariable = in.createStringArray();
        // The EntryInfo class loader is passed so that Parcelable list elements such as EntryInfo
        // can be resolved when unmarshalling; a null list written by writeList comes back as null.
        list = in.readArrayList(EntryInfo.class.getClassLoader());
        extra = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(resultStatus);
        dest.writeString(resultMsg);
        dest.writeStringArray(resultMsgVariable);
        dest.writeList(list);
        dest.writeStringArray(extra);

    }

    @Override
    public String toString() {
        return "ResultInfo [type=" + type + ", resultStatus=" + resultStatus
                + ", resultMsg=" + resultMsg + ", resultMsgVariable="
                + Arrays.toString(resultMsgVariable) + ", list=" + list
                + ", extra=" + Arrays.toString(extra) + "]";
    }

}
