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

    /** The file scanned: the app's package file or an APK on storage. */
    public String path;

    /** The scan's verdict: -1 not known yet, 3 a threat. */
    public int status = -1;

    public boolean isVirus() {
        return status == 3;
    }

    /**
     * The verdict tells a threat and nothing finer, so every threat counts as danger, none as a
     * trojan or as only suspicious.
     */
    public boolean isDanger() {
        return isVirus();
    }

    public boolean isTrojan() {
        return false;
    }

    public boolean isSuspicious() {
        return false;
    }

    public boolean isSafe() {
        return !isVirus();
    }

    /** A threat is chosen for removal. */
    public boolean isSelected() {
        return isVirus();
    }
}
