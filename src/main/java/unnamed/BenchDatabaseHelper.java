/*
 * SQLite helper for a database with two tables, bench and phone, whose columns are named item0,
 * item1 and so on, plus query, insert, update and delete methods shaped like a content provider's
 * that route a Uri to a table. A static UriMatcher maps the bench and phone paths, with or without
 * a numeric id segment, to four codes. Each data method matches the Uri first and then works on
 * the database from getReadableDatabase or getWritableDatabase. Failures are caught and show up
 * only in the return value: a null cursor or Uri, or a count of zero.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class BenchDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Base Uris; insert appends the new row id to one of these to build its result.
     */
    public static final Uri benchUri = Uri
            .parse("content://com.qihoo360.mobilesafe.opti.bench/bench");
    public static final Uri phoneUri = Uri
            .parse("content://com.qihoo360.mobilesafe.opti.bench/phone");
    private static final UriMatcher uriMatcher;
    /**
     * The bench codes are numbered below phoneAll, and query relies on that to pick its table with
     * a single comparison.
     */
    private static final int benchAll = 1;
    private static final int benchSingle = 2;
    private static final int phoneAll = 3;
    private static final int phoneSingle = 4;
    static {
        // With NO_MATCH, an unknown Uri yields -1 and falls to the default branches: query and
        // insert return null, update and delete return 0.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.qihoo360.mobilesafe.opti.bench", "bench",
                benchAll);
        // The # pattern matches only a numeric segment, so bench/7 gives benchSingle, and the id
        // is read later as path segment 1.
        uriMatcher.addURI("com.qihoo360.mobilesafe.opti.bench", "bench/#",
                benchSingle);
        uriMatcher.addURI("com.qihoo360.mobilesafe.opti.bench", "phone",
                phoneAll);
        uriMatcher.addURI("com.qihoo360.mobilesafe.opti.bench", "phone/#",
                phoneSingle);
    }
    /**
     * Builds a column name from its index, e.g. 5 gives item5, matching the names used in the
     * CREATE TABLE statements.
     */
    public static String itemColumnName(int num) {
        return "item" + num;
    }

    BenchDatabaseHelper(Context ctx) {
        // Version 2: opening a file created at version 1 runs onUpgrade, which adds the columns
        // that version 2 expects.
        super(ctx, "qi_hard.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // bench holds item0 to item17; item14 to item16 are TEXT and the rest are LONG.
        db.execSQL("CREATE TABLE bench (" + "_id" + " INTEGER PRIMARY KEY,"
                + "item0" + " LONG," + "item1" + " LONG," + "item2" + " LONG,"
                + "item3" + " LONG," + "item4" + " LONG," + "item5" + " LONG,"
                + "item6" + " LONG," + "item7" + " LONG," + "item8" + " LONG,"
                + "item9" + " LONG," + "item10" + " LONG," + "item11" + " LONG,"
                + "item12" + " LONG," + "item13" + " LONG," + "item14" + " TEXT,"
                + "item15" + " TEXT," + "item16" + " TEXT," + "item17" + " LONG);");
        // phone lists the same item names in a different order, adds item18, and declares item17
        // as TEXT where bench has it as LONG.
        db.execSQL("CREATE TABLE phone (" + "_id" + " INTEGER PRIMARY KEY,"
                + "item14" + " TEXT," + "item16" + " TEXT," + "item15" + " TEXT,"
                + "item17" + " TEXT,"
                + "item11" + " LONG," + "item0" + " LONG," + "item12" + " LONG,"
                + "item13" + " LONG," + "item3" + " LONG," + "item4" + " LONG,"
                + "item2" + " LONG," + "item1" + " LONG," + "item9" + " LONG,"
                + "item5" + " LONG," + "item6" + " LONG," + "item7" + " LONG,"
                + "item10" + " LONG," + "item8" + " LONG," + "item18" + " LONG);");
        // Seeds two rows: _id 0 with item0 to item2 set to 1, then, by rewriting this same
        // statement, _id 1 with them set to 0.
        String sql = "insert into bench (" + "_id" + "," 
                + "item0" + "," + "item1" + "," + "item2"+ ") values (0,1,1,1)";
        db.execSQL(sql);
        // The first replace turns the values into (0,0,0,0). The column list starts with (_id, so
        // the only (0, left is the start of the values, and the second replace yields values
        // (1,0,0,0).
        sql = sql.replace(",1,1,1)", ",0,0,0)").replace("(0,", "(1,");
        db.execSQL(sql);
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 changes anything. An SQLException, for example from a
        // column that already exists, is swallowed so the open still succeeds; if the first ALTER
        // throws, the second is not run.
        if (oldVersion == 1) {
            try {
                db.execSQL("alter table phone add item18 LONG");
                db.execSQL("alter table bench add item17 LONG");
            } catch (SQLException le) {
            }
        }
    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        // Strict mode makes the builder check the caller's selection before running it.
        sqLiteQueryBuilder.setStrict(true);
        int type = uriMatcher.match(uri);
        // Codes below phoneAll choose bench and the rest choose phone; an unmatched Uri (-1) picks
        // bench here but returns null from the switch below.
        if (type < phoneAll) {
            sqLiteQueryBuilder.setTables("bench");
        } else {
            sqLiteQueryBuilder.setTables("phone");
        }
        Cursor cursor = null;
        switch (type) {
        case benchSingle:
        case phoneSingle:
            // Falls through, so single-row Uris add the id condition and then run the same query
            // as table-wide Uris.
            sqLiteQueryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
        case benchAll:
        case phoneAll:
            try {
                // No group-by or having is applied; the caller's projection, selection, arguments
                // and sort order pass straight through.
                cursor = sqLiteQueryBuilder.query(getReadableDatabase(), projection,
                    selection, selectionArgs, null, null, sortOrder);
            } catch (Exception e) {
                Log.e("BenchDatabaseHelper", "query failed", e);
            }
            break;
        default:
            break;
        }
        return cursor;
    }

    public Uri insert(Uri url, ContentValues initialValues) {
        // Works on a copy of the caller's values; null input gives an empty map.
        ContentValues paramsMap = null;
        if (initialValues != null) {
            paramsMap = new ContentValues(initialValues);
        } else {
            paramsMap = new ContentValues();
        }
        SQLiteDatabase db;
        Uri result = null;
        try {
            // Only table-wide Uris insert; single-row and unknown Uris leave result null.
            switch (uriMatcher.match(url)) {
            case benchAll: {
                db = getWritableDatabase();
                long ins = db.insert("bench", null, paramsMap);
                db.close();
                // SQLiteDatabase.insert returns -1 on failure, so only a positive row id produces
                // a Uri; e.g. row id 5 in bench gives benchUri with /5 appended.
                if (ins > 0) {
                    result = ContentUris.withAppendedId(benchUri, ins);
                }
                break;
            }
            case phoneAll: {
                db = getWritableDatabase();
                long ins = db.insert("phone", null, paramsMap);
                db.close();
                if (ins > 0) {
                    result = ContentUris.withAppendedId(phoneUri, ins);
                }
                break;
            }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int count = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // update handles only bench Uris; phone and unknown Uris return 0 through the default
            // branch.
            switch (uriMatcher.match(uri)) {
            case benchAll:
                count = db.update("bench", values, selection, selectionArgs);
                break;

            case benchSingle:
                String segment = uri.getPathSegments().get(1);
                // For bench/7 with selection x=?, the where clause becomes _id=7 AND (x=?), so the
                // caller's condition can only narrow the choice to that one row.
                count = db.update("bench", values, "_id=" + segment
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                return count;
            }
            db.close();
        } catch (Exception e) {
            Log.e("BenchDatabaseHelper", "update failed", e);
            // Any failure is reported as zero rows changed.
            count = 0;
        }
        return count;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // All four codes are handled. The single-row cases combine the id and the selection
            // the same way update does, and an unknown Uri deletes nothing and returns 0.
            switch (uriMatcher.match(uri)) {
            case benchAll:
                count = db.delete("bench", selection, selectionArgs);
                break;
            case benchSingle: {
                String segment = uri.getPathSegments().get(1);
                count = db.delete("bench",
                        "_id=" + segment
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                        selectionArgs);
                break;
            }
            case phoneAll: {
                count = db.delete("phone", selection, selectionArgs);
                break;
            }
            case phoneSingle: {
                String segment = uri.getPathSegments().get(1);
                count = db.delete("phone",
                        "_id=" + segment
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                        selectionArgs);
                break;
            }
            }
        } catch (Exception e) {
            Log.e("BenchDatabaseHelper", "delete failed", e);
        }
        return count;
    }

}
