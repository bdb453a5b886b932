/*
 * SQLiteOpenHelper for the soft center database: onCreate builds both tables when the database
 * file is first created, and onUpgrade does nothing, so raising the version passed by
 * SoftCenterDbAdapter leaves existing tables as they were.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SoftCenterDbHelper extends SQLiteOpenHelper {

    final SoftCenterDbAdapter owner;

    public SoftCenterDbHelper(SoftCenterDbAdapter owner, Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
        this.owner = owner;
    }
    
    /**
     * Column names here must stay equal to the ones SoftCenterDbAdapter uses; id is the integer
     * primary key in both tables, which is what makes replace-on-conflict saves act per id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 应用基本信息表 - Application Information Table
        db.execSQL("create table t_ai(id integer primary key, " +
        		"la varchar(20), " +
        		"cn varchar(24), " +
        		"pn varchar(64), " +
        		"ts integer, " +
        		"sc double, " +
        		"dt integer, " +
        		"vn varchar(12), " +
        		"vc integer, " +
        		"iu varchar(512), " +
        		"au varchar(512), " +
        		"si varchar(64), " +
        		"m varchar(64))");
        //应用状态信息表 - Application State Table
        db.execSQL("create table t_as(id integer primary key, " +
                "la varchar(20), " +
                "vc integer, " +
                "st integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
