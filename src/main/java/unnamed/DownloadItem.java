package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One upgrade of an installed package, as the upgrade service hands it to its clients
 * (UpgradeClientProxy writes it into a Parcel; CREATOR reads it back in the same order).
 */
public class DownloadItem implements Parcelable {

	public static final Parcelable.Creator<DownloadItem> CREATOR = new Parcelable.Creator<DownloadItem>() {
		@Override
		public DownloadItem createFromParcel(Parcel in) {
			DownloadItem item = new DownloadItem(in.readString(), in.readString(), in.readInt(), in.readString(),
					in.readInt() != 0, in.readLong(), in.readString(), in.readString(), in.readInt() != 0);
			item.state = in.readInt();
			item.progress = in.readInt();
			item.installed = in.readInt() != 0;
			return item;
		}

		@Override
		public DownloadItem[] newArray(int size) {
			return new DownloadItem[size];
		}
	};

	public String packageName;
	public String appName;
	public int versionCode;
	public String versionName;
	public boolean signatureMatch;
	public long fileSize;
	public String url;
	public String desc;
	public boolean autoInstall;
	public int state;
	public int progress;
	/** The update is signed like the installed package, so it installs over it. */
	public boolean installed;

	public DownloadItem(String packageName, String appName, int versionCode, String versionName,
			boolean signatureMatch, long fileSize, String url, String desc, boolean autoInstall) {
		this.packageName = packageName;
		this.appName = appName;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.signatureMatch = signatureMatch;
		this.fileSize = fileSize;
		this.url = url;
		this.desc = desc;
		this.autoInstall = autoInstall;
		this.installed = signatureMatch;
	}

	/** The store's signature MD5 matched the installed package's. */
	public boolean isSignatureMatch(Context context) {
		return signatureMatch;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(packageName);
		out.writeString(appName);
		out.writeInt(versionCode);
		out.writeString(versionName);
		out.writeInt(signatureMatch ? 1 : 0);
		out.writeLong(fileSize);
		out.writeString(url);
		out.writeString(desc);
		out.writeInt(autoInstall ? 1 : 0);
		out.writeInt(state);
		out.writeInt(progress);
		out.writeInt(installed ? 1 : 0);
	}
}
