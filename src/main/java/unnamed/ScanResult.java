package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The scan record of one app or APK file as it travels between the engine service and its
 * clients: the app's name and the extra properties (a JSON object) the cloud sent for it.
 */
public class ScanResult implements Parcelable {

    public String name;
    public String extraInfo;

    public ScanResult() {
    }

    /** A property of extraInfo; null when it is absent or extraInfo isn't JSON. */
    public String getProperty(String key) {
        try {
            JSONObject obj = new JSONObject(extraInfo);
            return obj.has(key) ? obj.getString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(extraInfo);
    }

    public static final Parcelable.Creator<ScanResult> CREATOR = new Parcelable.Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            ScanResult result = new ScanResult();
            result.name = in.readString();
            result.extraInfo = in.readString();
            return result;
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    /** The scanned app's package. */
    public String packageName;

    // What the PC daemon's scan report reads (SecurityCmdHandler, ScanFileCallback).

    /** The app's APK file and whether it is installed. */
    public String filePath;
    public boolean installed;
    /** The app's label, version and its ApplicationInfo flags. */
    public String title;
    public String versionName;
    public int versionCode;
    public int flags;
    /** The verdict: -1 not known, 0 safe, 1 warning (M), 2 danger (L), 3 trojan (K). */
    public int status = -1;
    /** The verdict's short text and what the app does, one bit a deed. */
    public String brief;
    public int actionMask;

    public boolean isTypeK() {
        return status == 3;
    }

    public boolean isTypeL() {
        return status == 2;
    }

    public boolean isTypeM() {
        return status == 1;
    }

    /** A system app, which the user can't remove. */
    public boolean isTrusted() {
        return (flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public ScanResult copy() {
        ScanResult copy = new ScanResult();
        copy.name = name;
        copy.extraInfo = extraInfo;
        copy.packageName = packageName;
        copy.filePath = filePath;
        copy.installed = installed;
        copy.title = title;
        copy.versionName = versionName;
        copy.versionCode = versionCode;
        copy.flags = flags;
        copy.status = status;
        copy.brief = brief;
        copy.actionMask = actionMask;
        return copy;
    }
}
