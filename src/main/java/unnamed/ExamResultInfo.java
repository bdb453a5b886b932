/*
 * Carries one exam check result, with its scores, texts and flags, across a Parcel. writeFields
 * and readFields must keep the same order: a boolean array of checked, enabled and fixable, then
 * description, title, suggestion, detail, five ints, weight, tip, level and extra. Adding a field
 * means changing both methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ExamResultInfo implements Parcelable {
	public boolean checked = false;
	public int grpType;
	public int examResultTypeID;
	public String description;
	public boolean fixable = false;
	public boolean enabled = true;
	public int reduceScore;
	public int minScore = 0;
	public int maxScore = 100;
	public float weight = 0;
	public String tip = null;
	public int level = 0;
	public String extra;

	public ExamResultInfo() {}

	ExamResultInfo(Parcel source) {
		readFields(source);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

    public void writeFields(Parcel dest)
    {
        // flags was filled from the field defaults at construction, so the current booleans are
        // copied in right before each write.
        flags[0] = checked;
        flags[1] = enabled;
        flags[2] = fixable;

        dest.writeBooleanArray(flags);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(suggestion);
        dest.writeString(detail);
        dest.writeInt(grpType);
        dest.writeInt(examResultTypeID);
        dest.writeInt(minScore);
        dest.writeInt(maxScore);
        dest.writeInt(reduceScore);
        dest.writeFloat(weight);
        dest.writeString(tip);
        dest.writeInt(level);
        dest.writeString(extra);
    }

	private void readFields(Parcel source) {
        // The array read here replaces flags and must have at least three entries, as writeFields
        // always produces.
        flags = source.createBooleanArray();
	    checked = flags[0];
	    enabled = flags[1];
	    fixable = flags[2];
		description = source.readString();
		title = source.readString();
		suggestion = source.readString();
		detail = source.readString();
		grpType = source.readInt();
		examResultTypeID = source.readInt();
		minScore = source.readInt();
		maxScore = source.readInt();
		reduceScore = source.readInt();
		weight = source.readFloat();
		tip = source.readString();
		level = source.readInt();
		extra = source.readString();
	}

	/**
	 * Android finds this creator by the CREATOR name when unparcelling; it calls the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator CREATOR = new ExamResultInfoCreator();

    boolean[] flags = {checked, enabled, fixable};
    public String title;
    public String suggestion;
    public String detail;
	@Override
	public String toString() {
		// Lists only four fields; titles, scores and flags are left out.
		return "ExamResultInfo [grpType=" + grpType + ", examResultTypeID="
				+ examResultTypeID + ", description=" + description
				+ ", reduceScore=" + reduceScore + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeFields(dest);
	}
}
