/*
 * Times three kinds of SQLite work on a one-table database: inserts, a full cursor scan and a bulk
 * update. Each call returns the elapsed milliseconds, or 0 when the shared cancelled flag is set.
 * Every measure method first empties the table through clearRecords. It then writes 10,000 rows in
 * five transactions of 2,000 inserts each. Only the timed section differs between the methods. The
 * flag can be set from another thread and is checked inside every loop, so a run can stop early.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

public class BenchDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    /**
     * Volatile so that a write from another thread is seen by the running loops without locking.
     * Nothing here sets it back to false, so after one cancel every later measure call also
     * returns 0.
     */
    public volatile boolean cancelled = false;

    public BenchDatabase(Context context) {
        super(context, "benchmark.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The table has an autoincrement _id and one text column. IF NOT EXISTS makes a repeated
        // call harmless.
        String sql = String.format("CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER PRIMARY KEY AUTOINCREMENT, %3$s TEXT)",
            "bench", "_id", "value");
        database.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearRecords() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM bench");
    }

    public long measureInsert() {
        clearRecords();
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();

        Date before = new Date();
        // Five batches of 2,000 give 10,000 rows. Each batch is one transaction, so it commits
        // once rather than once per row.
        for (int i = 0; i < 5; i++) {
            if (cancelled) break;
            db.beginTransaction();
            try {
                for (int x = 0; x < 2000; x++) {
                    if (cancelled) break;
                    // The same ContentValues is reused; put replaces the earlier value under the
                    // key, so each insert carries exactly one row.
                    cv.put("value", "test record " + x);
                    db.insert("bench", null, cv);
                }
                // Reached even when the inner loop breaks on cancel, so rows written before the
                // cancel are still committed.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        db.close();
        Date after = new Date();
        // Example: before at 1,000 ms and after at 3,500 ms gives 2,500. A cancel anywhere in the
        // loops gives 0 instead.
        return (cancelled) ? 0 : after.getTime() - before.getTime();
    }

	public long measureQuery() {
		clearRecords();
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		for (int i = 0; i < 5; i++) {
            if (cancelled) break;
			db.beginTransaction();
			try {
				for (int x = 0; x < 2000; x++) {
                    if (cancelled) break;
					cv.put("value", "test record " + x);
					db.insert("bench", null, cv);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// Timing starts only after the rows are written, so just the descending-_id query and the
		// cursor walk are measured.
		Date before = new Date();
		Cursor cursor = db.query("bench", null, null, null, null, null, " _id desc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
            if (cancelled) break;
			cursor.moveToNext();
		}
		cursor.close();
		Date after = new Date();
		return (cancelled) ? 0 : after.getTime() - before.getTime();
	}

	public long measureUpdate() {
		clearRecords();
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		for (int i = 0; i < 5; i++) {
            if (cancelled) break;
			db.beginTransaction();
			try {
				for (int x = 0; x < 2000; x++) {
                    if (cancelled) break;
					cv.put("value", "test record " + x);
					db.insert("bench", null, cv);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		// Only the single update is timed; its null where clause rewrites every row.
		Date before = new Date();
		cv.clear();
		cv.put("value", "new record");
		db.update("bench", cv, null, null);
		Date after = new Date();
		return (cancelled) ? 0 : after.getTime() - before.getTime();
	}

}
