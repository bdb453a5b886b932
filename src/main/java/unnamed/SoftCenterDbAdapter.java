/*
 * Process-wide SQLite access to two tables, app catalogue rows (t_ai) and per-app state rows
 * (t_as), both keyed by integer id. getInstance creates one adapter lazily and releaseInstance
 * closes its helper and drops it; a reference kept across a release has no helper left, so callers
 * need a fresh getInstance. Saves call insertWithOnConflict, looked up by reflection, with
 * CONFLICT_REPLACE, so saving an existing id replaces its row; if the method lookup fails, saves
 * do nothing. Loads return null when no row matches.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Method;

public class SoftCenterDbAdapter {

    /**
     * Read and written only inside the two synchronized static methods, which share the class
     * lock.
     */
    private static SoftCenterDbAdapter instance;
    
    private final String dbName = "soft_center_1.db";
    private final int dbVersion = 1;
    /**
     * Table names must match the create statements in SoftCenterDbHelper.onCreate.
     */
    private final String appTable = "t_ai";
    private final String appStateTable = "t_as";
    
    /**
     * Column names must match SoftCenterDbHelper.onCreate; the load methods read them back by
     * position, not by name.
     */
    private final String idColumn = "id";
    private final String labelColumn = "la";
    private final String companyColumn = "cn"; 
    private final String packageColumn = "pn";
    private final String timestampColumn = "ts";
    private final String scoreColumn = "sc";
    private final String downloadTimesColumn = "dt";
    private final String versionNameColumn = "vn";
    private final String versionCodeColumn = "vc";
    private final String iconUrlColumn = "iu";
    private final String apkUrlColumn = "au";
    private final String signatureColumn = "si";
    private final String checksumColumn = "m";
    private final String stateColumn = "st";
    
    /**
     * Stays null when the reflection lookup fails, which turns both save methods into no-ops.
     */
    private Method insertMethod = null;
    
    /**
     * Conflict mode passed as the last argument to insertWithOnConflict; it keeps 0 if reading the
     * constant fails.
     */
    private int conflictReplace = 0;
    private SoftCenterDbHelper dbHelper;
    
    private SoftCenterDbAdapter(Context context) {
        dbHelper = new SoftCenterDbHelper(this, context, dbName, null, dbVersion);
        try {
            // The method is looked up before the constant, so a missing method also skips reading
            // the constant; either failure is only logged.
            insertMethod = SQLiteDatabase.class.getMethod("insertWithOnConflict", 
                    new Class[] {String.class, String.class, ContentValues.class, int.class});
            conflictReplace = SQLiteDatabase.class.getDeclaredField("CONFLICT_REPLACE").getInt(null);
        }
        catch (Exception e) {
            Log.e("SoftCenterDbAdapter", "", e);
        }
    }
    
    /**
     * The context is used only when the instance is first created; contexts passed on later calls
     * are ignored.
     */
    public static synchronized SoftCenterDbAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new SoftCenterDbAdapter(context);
        }
        return instance;
    }
    
    /**
     * After this, the next getInstance call builds a new adapter with a new helper.
     */
    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance.closeDatabase();
            instance = null;
        }
    }
    
    private void closeDatabase() {
        dbHelper.close();
        dbHelper = null;
    }
    
    /**
     * Writes all thirteen columns of the record; with CONFLICT_REPLACE a row with the same id is
     * replaced as a whole. Any exception from opening the database or the insert is logged and
     * swallowed, so the caller is not told the save failed.
     */
    public void saveAppInfo(AppRecord record) {
        if (insertMethod != null) {
            ContentValues cv = new ContentValues();
            cv.put(idColumn, record.id);
            cv.put(labelColumn, record.label);
            cv.put(companyColumn, record.company);
            cv.put(packageColumn, record.packageName);
            cv.put(timestampColumn, record.timestamp);
            cv.put(scoreColumn, record.score);
            cv.put(downloadTimesColumn, record.downloadTimes);
            cv.put(versionNameColumn, record.versionName);
            cv.put(versionCodeColumn, record.versionCode);
            cv.put(iconUrlColumn, record.iconUrl);
            cv.put(apkUrlColumn, record.apkUrl);
            cv.put(signatureColumn, record.signature);
            cv.put(checksumColumn, record.checksum);
            
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Arguments follow insertWithOnConflict's order: table, null-column hack (null
                // here), values, conflict mode.
                insertMethod.invoke(db, new Object[] {appTable, null, cv, conflictReplace});
            }
            catch (Exception e) {
                Log.e("SoftCenterDbAdapter", "", e);
            }
        }
    }
    
    /**
     * The cursor getters use positions 0 to 11 in the order of the projection below, so reordering
     * the columns means reordering the getters too.
     */
    public AppRecord loadAppInfoById(int id) {
        AppRecord record = null;
        Cursor cursor = dbHelper.getReadableDatabase().query(
                appTable, 
                new String[] {labelColumn, companyColumn, packageColumn, 
                      timestampColumn, scoreColumn, downloadTimesColumn, versionNameColumn, 
                      versionCodeColumn, iconUrlColumn, apkUrlColumn, signatureColumn, checksumColumn},
                idColumn +"=?", 
                new String[] {String.valueOf(id)}, 
                null, null, null);
        // Only the first row is read; id is the primary key, so at most one row matches.
        if (cursor != null && cursor.moveToFirst()) {
            record = new AppRecord();
            record.id = id;
            record.label = cursor.getString(0);
            record.company = cursor.getString(1);
            record.packageName = cursor.getString(2);
            record.timestamp = cursor.getLong(3);
            record.score = cursor.getDouble(4);
            record.downloadTimes = cursor.getLong(5);
            record.versionName = cursor.getString(6);
            record.versionCode = cursor.getInt(7);
            record.iconUrl = cursor.getString(8);
            record.apkUrl = cursor.getString(9);
            record.signature = cursor.getString(10);
            record.checksum = cursor.getString(11);
            cursor.close();
        }
        else if (cursor != null) {
            cursor.close();
        }
        return record;
    }
    
    /**
     * pn is not unique in the schema, so when several rows share a package only the first row the
     * query returns is used. Here position 0 is id and the package column is not selected, unlike
     * loadAppInfoById.
     */
    public AppRecord loadAppInfoByPackage(String packageName) {
        AppRecord record = null;
        Cursor cursor = dbHelper.getReadableDatabase().query(
                appTable, 
                new String[] {idColumn, labelColumn, companyColumn, 
                      timestampColumn, scoreColumn, downloadTimesColumn, versionNameColumn, 
                      versionCodeColumn, iconUrlColumn, apkUrlColumn, signatureColumn, checksumColumn},
                packageColumn +"=?", 
                new String[] {packageName}, 
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            record = new AppRecord();
            record.id = cursor.getInt(0);
            record.label = cursor.getString(1);
            record.company = cursor.getString(2);
            record.packageName = packageName;
            record.timestamp = cursor.getLong(3);
            record.score = cursor.getDouble(4);
            record.downloadTimes = cursor.getLong(5);
            record.versionName = cursor.getString(6);
            record.versionCode = cursor.getInt(7);
            record.iconUrl = cursor.getString(8);
            record.apkUrl = cursor.getString(9);
            record.signature = cursor.getString(10);
            record.checksum = cursor.getString(11);
            cursor.close();
        }
        else if (cursor != null) {
            cursor.close();
        }
        return record;
    }
    
    /**
     * Writes id, label, version code and state; an existing row with the same id is replaced, and
     * failures are logged and swallowed.
     */
    public void saveAppState(AppStateRecord record) {
        if (insertMethod != null) {
            ContentValues cv = new ContentValues();
            cv.put(idColumn, record.id);
            cv.put(labelColumn, record.label);
            cv.put(versionCodeColumn, record.versionCode);
            cv.put(stateColumn, record.state);
            
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                insertMethod.invoke(db, new Object[] {appStateTable, null, cv, conflictReplace});
            }
            catch (Exception e) {
                Log.e("SoftCenterDbAdapter", "", e);
            }
        }
    }
    
    /**
     * Returns null when no state row exists for the id; positions 0 to 2 follow the projection
     * order.
     */
    public AppStateRecord loadAppState(int id) {
        AppStateRecord record = null;
        Cursor cursor = dbHelper.getReadableDatabase().query(
                appStateTable, 
                new String[] {labelColumn, versionCodeColumn, stateColumn},
                idColumn +"=?", 
                new String[] {String.valueOf(id)}, 
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            record = new AppStateRecord();
            record.id = id;
            record.label = cursor.getString(0);
            record.versionCode = cursor.getInt(1);
            record.state = cursor.getInt(2);
            cursor.close();
        }
        else if (cursor != null) {
            cursor.close();
        }
        return record;
    }
}
