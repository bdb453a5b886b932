package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * The scan record of one app or APK file as it travels between the engine service and its
 * clients. The verdict is status: -1 not known yet, 0 safe, 1 suspicious (a warning), 2 dangerous,
 * 3 a threat (a trojan or virus).
 */
public class ScanResult implements Parcelable {

    public String name;
    public String extraInfo;
    /** The scanned app's package. */
    public String packageName;
    /** The file scanned: the app's package file or an APK on storage. */
    public String path;
    public String filePath;
    public boolean installed;
    public String label;
    public String title;
    public String versionName;
    public int versionCode;
    public int icon;
    public int flags;
    public int installState;
    public int status = -1;
    public int cloudFlags;
    public String cloudText;
    public int cloudValue;
    public int localFlags;
    public String description;
    public String threatName;
    public boolean cacheable = true;
    public ScanAnalysis analysis;
    /** MD5 of the signing certificate (installed apps) or of the file (APK files). */
    private byte[] md5;

    public ScanResult() {
    }

    /** An APK file on storage; its digest is the MD5 of the file. */
    public ScanResult(String apkPath) throws IOException {
        path = apkPath;
        filePath = apkPath;
        installed = false;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new IOException(e);
        }
        FileInputStream in = new FileInputStream(apkPath);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        md5 = digest.digest();
        if (parsePackage() == null) {
            throw new IOException("not a readable package: " + apkPath);
        }
    }

    public ScanResult(String packageName, int versionCode, byte[] signatureMd5, String path, boolean installed) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.md5 = signatureMd5;
        this.path = path;
        this.filePath = path;
        this.installed = installed;
    }

    /** An installed package, with its label and signature digest. */
    public ScanResult(PackageManager pm, PackageInfo info) {
        this(info.packageName, info.versionCode,
                info.signatures != null && info.signatures.length > 0
                        ? HashUtils.digest("MD5", info.signatures[0].toByteArray()) : null,
                info.applicationInfo.publicSourceDir, true);
        versionName = info.versionName;
        label = String.valueOf(info.applicationInfo.loadLabel(pm));
        icon = info.applicationInfo.icon;
        flags = info.applicationInfo.flags;
    }

    public boolean isVirus() {
        return status == 3;
    }

    public boolean isTrojan() {
        return status == 3;
    }

    public boolean isDanger() {
        return status == 2;
    }

    /** A threat or dangerous: the results the engine keeps and reports. */
    public boolean isDangerous() {
        return status == 2 || status == 3;
    }

    public boolean isSuspicious() {
        return status == 1;
    }

    public boolean isSafe() {
        return !isDangerous() && !isSuspicious();
    }

    /** A dangerous result is chosen for removal. */
    public boolean isSelected() {
        return isDangerous();
    }

    public boolean isSystemApp() {
        return (flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public byte[] getMd5() {
        return md5;
    }

    /** The digest the cloud keys a signature by. */
    public byte[] getSignatureDigest() {
        return md5;
    }

    /** The digest of the extra properties; null without them. */
    public byte[] getExtraDigest() {
        return extraInfo == null ? null : HashUtils.digest("MD5", extraInfo.getBytes());
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /** The APK file's manifest, parsed. */
    public PackageParser.Package parsePackage() {
        try {
            return new PackageParser().parsePackage(new File(path), 0);
        } catch (Exception e) {
            PackageParser.Package pkg = null;
            return pkg;
        }
    }

    /** The label the APK file's own resources give it, or the file name. */
    public String loadLabel(Context context) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
            packageName = info.packageName;
            versionCode = info.versionCode;
            CharSequence text = info.applicationInfo.loadLabel(context.getPackageManager());
            if (text != null) {
                return text.toString();
            }
        }
        return new File(path).getName();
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
        dest.writeString(packageName);
        dest.writeString(path);
        dest.writeString(filePath);
        dest.writeInt(installed ? 1 : 0);
        dest.writeString(label);
        dest.writeString(title);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeInt(icon);
        dest.writeInt(this.flags);
        dest.writeInt(installState);
        dest.writeInt(status);
        dest.writeInt(cloudFlags);
        dest.writeString(cloudText);
        dest.writeInt(cloudValue);
        dest.writeInt(localFlags);
        dest.writeString(description);
        dest.writeString(threatName);
        dest.writeByteArray(md5);
        dest.writeInt(actionMask);
    }

    public static final Parcelable.Creator<ScanResult> CREATOR = new Parcelable.Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            ScanResult result = new ScanResult();
            result.name = in.readString();
            result.extraInfo = in.readString();
            result.packageName = in.readString();
            result.path = in.readString();
            result.filePath = in.readString();
            result.installed = in.readInt() == 1;
            result.label = in.readString();
            result.title = in.readString();
            result.versionName = in.readString();
            result.versionCode = in.readInt();
            result.icon = in.readInt();
            result.flags = in.readInt();
            result.installState = in.readInt();
            result.status = in.readInt();
            result.cloudFlags = in.readInt();
            result.cloudText = in.readString();
            result.cloudValue = in.readInt();
            result.localFlags = in.readInt();
            result.description = in.readString();
            result.threatName = in.readString();
            result.md5 = in.createByteArray();
            result.actionMask = in.readInt();
            return result;
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    // What the PC daemon's scan report reads (SecurityCmdHandler, ScanFileCallback).

    /** What the app does, one bit a deed. */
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
        copy.actionMask = actionMask;
        return copy;
    }
}
