package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * The scan engine's local store of verdicts, by app package or APK path, valid while the digest
 * and the version stay the same. System apps count as safe without a scan.
 */
public class ScanHelper {

    /** The folder the engine was last told to scan (EngineService.addScanPath). */
    public static String scanPath;
    /** Version of the local verdict store, sent with each cloud request. */
    public static String dbVersion = "1";

    private final Context context;
    private SQLiteDatabase db;

    public ScanHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean open() {
        try {
            db = context.openOrCreateDatabase("scan_cache.db", Context.MODE_PRIVATE, null);
            return prepare();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean prepare() {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS verdict (key TEXT PRIMARY KEY, md5 TEXT, version INTEGER,"
                    + " status INTEGER, cloud_flags INTEGER, cloud_text TEXT, cloud_value INTEGER, description TEXT)");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    private static String key(ScanResult result) {
        return result.installed ? result.packageName : result.path;
    }

    /** Fills in the stored verdict of the same digest and version; false when none is stored. */
    public boolean loadCached(ScanResult result) {
        if (db == null || key(result) == null) {
            return false;
        }
        Cursor c = db.rawQuery("SELECT status, cloud_flags, cloud_text, cloud_value, description FROM verdict"
                + " WHERE key = ? AND md5 = ? AND version = ?",
                new String[] { key(result), String.valueOf(Md5Util.toHexString(result.getMd5())), String.valueOf(result.versionCode) });
        try {
            if (!c.moveToFirst()) {
                return false;
            }
            result.status = c.getInt(0);
            result.cloudFlags = c.getInt(1);
            result.cloudText = c.getString(2);
            result.cloudValue = c.getInt(3);
            result.description = c.getString(4);
            return true;
        } finally {
            c.close();
        }
    }

    /** The local rules: a system app is safe. */
    public boolean checkLocal(ScanResult result) {
        if (result.isSystemApp()) {
            result.status = 0;
            return true;
        }
        return false;
    }

    /** Stores the verdicts of the results that have one. */
    public void saveResults(List results) {
        if (db == null) {
            return;
        }
        for (Object o : results) {
            ScanResult result = (ScanResult) o;
            if (result.status == -1 || key(result) == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("key", key(result));
            values.put("md5", String.valueOf(Md5Util.toHexString(result.getMd5())));
            values.put("version", result.versionCode);
            values.put("status", result.status);
            values.put("cloud_flags", result.cloudFlags);
            values.put("cloud_text", result.cloudText);
            values.put("cloud_value", result.cloudValue);
            values.put("description", result.description);
            db.insertWithOnConflict("verdict", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
