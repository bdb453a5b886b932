package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An app recommended after the speed test. state 7 means installed (it opens on a tap); 0 means
 * not installed (a tap offers its download).
 */
public class AppEntry {

    public final String packageName;
    public final String description;
    public long appId;
    public String label;
    public String iconUrl;
    public long size;
    public String downloadUrl;
    public int state;
    private Drawable icon;

    public AppEntry(String packageName, String description) {
        this.packageName = packageName;
        this.description = description;
        appId = packageName.hashCode();
    }

    /** The installed app's icon, or the downloaded one; null until that is fetched. */
    public Drawable getIcon(Context context) {
        if (icon == null && state == 7) {
            try {
                icon = context.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /** Installed apps get state 7 and their own label. */
    public void loadState(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            state = 7;
            label = String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            state = 0;
        }
    }

    public static AppEntry read(ObjectInputStream in) throws IOException {
        AppEntry entry = new AppEntry(in.readUTF(), readNullable(in));
        entry.label = readNullable(in);
        entry.iconUrl = readNullable(in);
        entry.size = in.readLong();
        entry.downloadUrl = readNullable(in);
        entry.state = in.readInt();
        return entry;
    }

    private static String readNullable(ObjectInputStream in) throws IOException {
        String value = in.readUTF();
        return "null".equals(value) ? null : value;
    }

    public static void write(AppEntry entry, ObjectOutputStream out) throws IOException {
        out.writeUTF(entry.packageName);
        out.writeUTF(String.valueOf(entry.description));
        out.writeUTF(String.valueOf(entry.label));
        out.writeUTF(String.valueOf(entry.iconUrl));
        out.writeLong(entry.size);
        out.writeUTF(String.valueOf(entry.downloadUrl));
        out.writeInt(entry.state);
    }
}
