/*
 * Reads a parameter table in internal.db: queryParameter returns item2 and item3 for rows whose
 * item0 and item1 match case-insensitively. onCreate and onUpgrade do nothing, so the query relies
 * on the table already existing in the file. The opened database is kept in a field so
 * closeDatabase can close it later.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InternalDbHelper extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public InternalDbHelper(Context ctx) {
        super(ctx, "internal.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static String itemColumnName(int num) {
        return "item" + num;
    }
    public Cursor queryParameter(String op, String sub) {
        db = getReadableDatabase();
        // Both sides are lowercased, so op "CPU" matches a stored "cpu"; a null op or sub throws
        // before the query runs.
        return db.query("parameter", new String[] {itemColumnName(2), itemColumnName(3)},
                "lower(" + itemColumnName(0) +  ")=? and " + "lower(" 
                + itemColumnName(1) + ")=?", 
                new String[] {op.toLowerCase(), sub.toLowerCase()}, null, null, null);
    }
    
    public void closeDatabase(){
        if(db != null && db.isOpen())  db.close();
    }

}
