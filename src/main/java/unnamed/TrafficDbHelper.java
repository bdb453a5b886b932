/*
 * Opens traffic.db at schema version 4 for TrafficDao and creates its three tables: bytes for
 * per-device daily rx and tx keyed by id and date, app_day for per-package totals grouped by
 * data_id, and report_data for per-app report rows. onUpgrade brings older schemas to the same
 * tables.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class TrafficDbHelper extends SQLiteOpenHelper {

    final TrafficDao dao;

    protected TrafficDbHelper( TrafficDao dao, Context c ) {
        super( c, "traffic.db", null, 4 );

        this.dao = dao;
    }
    /**
     * The empty override stops SQLiteOpenHelper from throwing on a database newer than version 4,
     * so that database opens unchanged.
     */
    public void onDowngrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
    }

    public void onCreate( SQLiteDatabase db ) {
        db.execSQL( "CREATE TABLE IF NOT EXISTS bytes (id INTEGER NOT NULL, dev INTEGER NOT NULL, rx DOUBLE, tx DOUBLE, date TEXT NOT NULL);" );
        db.execSQL( "CREATE TABLE IF NOT EXISTS app_day (id INTEGER PRIMARY KEY AUTOINCREMENT, pkg TEXT NOT NULL, rx DOUBLE, tx DOUBLE, date TEXT NOT NULL, data_id INTEGER DEFAULT 0);" );
        db.execSQL( "CREATE TABLE IF NOT EXISTS report_data (id INTEGER PRIMARY KEY AUTOINCREMENT, dev INTEGER, pkg TEXT NOT NULL, label TEXT NOT NULL, icon_id DOUBLE, total DOUBLE, rx DOUBLE, tx DOUBLE, date TEXT NOT NULL);" );
    }

    /**
     * A version 1 database gets app_day with data_id. A version 2 database gets only the column,
     * and an error from adding it is ignored. report_data is created whenever the target is 4 or
     * higher.
     */
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
        if ( newVersion >= 3 ) {
            if ( oldVersion == 1 ) {
                db.execSQL( "CREATE TABLE IF NOT EXISTS app_day (id INTEGER PRIMARY KEY AUTOINCREMENT, pkg TEXT NOT NULL, rx DOUBLE, tx DOUBLE, date TEXT NOT NULL, data_id INTEGER DEFAULT 0);" );
            } else
            if ( oldVersion == 2 ) {
                try {
                    db.execSQL( "ALTER TABLE app_day ADD data_id INTEGER DEFAULT 0;" );
                } catch ( Exception e ) {
                    // not a problem
                }
            }
        }
        if ( newVersion >= 4 ) {
           db.execSQL( "CREATE TABLE IF NOT EXISTS report_data (id INTEGER PRIMARY KEY AUTOINCREMENT, dev INTEGER, pkg TEXT NOT NULL, label TEXT NOT NULL, icon_id DOUBLE, total DOUBLE, rx DOUBLE, tx DOUBLE, date TEXT NOT NULL);" );
        }
    }
}
