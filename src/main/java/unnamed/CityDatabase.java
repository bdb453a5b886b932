/*
 * Gives read-only access to a bundled SQLite database of provinces, towns and rows of a country
 * table. The single instance, built on the first getInstance call, copies the asset into the app's
 * databases directory and opens it. Each query method returns an empty list or -1 when opening
 * failed and database stayed null. Lookups chain by name: a province name yields towns, a town
 * name yields rows of the country table, and a name from that table yields its id.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Database manager class.
 * <p/>
 * <p><b>Note:</b> Instantiate it via <code>getInstance(Context context)</code>.</p>
 */

public class CityDatabase {

    private final String databaseName="city_code.db";
    private SQLiteDatabase database;
    private static CityDatabase instance;

    /**
     * Runs on the thread making the first getInstance call. FileOutputStream truncates any
     * existing copy, so the asset is rewritten each time an instance is built.
     */
    private CityDatabase(Context context) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(context.getAssets().open(databaseName));

            // The path is the parent of the files directory plus databases. mkdir creates only
            // that last directory; if it is missing, the FileOutputStream below throws
            // FileNotFoundException, which is caught.
            File dir = new File(context.getFilesDir().getParent() + "/databases/");
            if (!dir.exists())
                dir.mkdir();
            File dbFile = new File(context.getFilesDir().getParent() + "/databases/" + databaseName);

            bos = new BufferedOutputStream(new FileOutputStream(dbFile));
            // Copies in 4096-byte chunks (1024 shifted left by 2) until read returns -1 at the end
            // of the asset.
            byte[] buffer = new byte[1024 << 2];
            int len;
            while ((len = bis.read(buffer)) != -1)
                bos.write(buffer, 0, len);

            // Closing here flushes the whole file before SQLite opens it. closeQuietly in finally
            // covers the paths where an exception skipped these lines.
            if (bis != null) bis.close();
            if (bos != null) bos.close();

            // Read-only suffices because every method below only queries.
            database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bis);
            closeQuietly(bos);
        }
    }

    /**
     * Logs instead of throwing, so a close failure in the constructor's finally cannot replace the
     * exception already being handled.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so two threads cannot build two instances. The context passed on later calls is
     * ignored.
     */
    public synchronized static CityDatabase getInstance(Context context) {
        if (instance == null)
            instance = new CityDatabase(context);
        return instance;
    }

    /**
     * Lists names of provinces stored in the database.
     */
    public List listProvinces() {
        List list = new ArrayList();
        if (database != null) {
            // Ordered by province_id, so the list follows id order, not alphabetical order.
            Cursor cursor = database.query("province", new String[]{"province_name"}, null, null, null, null, "province_id asc");
            if (cursor != null && cursor.moveToFirst())
                do {
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Lists names of towns belong to a specified province.
     *
     * @param province Name of a specified province.
     */
    public List listTownsByProvince(String province) {
        List list = new ArrayList();
        if (database != null) {
            // If several provinces share the name, only the first row is used; an unknown name
            // yields an empty list.
            Cursor cursor = database.query("province", new String[]{"province_id"}, "province_name=?", new String[]{province}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int provinceId = cursor.getInt(0);
                // The first cursor is closed before the variable is reused. The close after the
                // block then handles whichever cursor is current, including the first one when no
                // province matched.
                cursor.close();
                cursor = database.query("town", new String[]{"town_name"}, "province_id=?", new String[]{String.valueOf(provinceId)}, null, null, "town_id asc");
                if (cursor != null && cursor.moveToFirst())
                    do {
                        list.add(cursor.getString(0));
                    } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Lists names of counties belong to a specified town.
     *
     * @param town Name of a specified town.
     */
    public List listCountriesByTown(String town) {
        List list = new ArrayList();
        if (database != null) {
            // Same two-step pattern as listTownsByProvince, one level down: town name to town_id,
            // then rows of the country table by town_id, ordered by country_id.
            Cursor cursor = database.query("town", new String[]{"town_id"}, "town_name=?", new String[]{town}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int townId = cursor.getInt(0);
                cursor.close();
                cursor = database.query("country", new String[]{"country_name"}, "town_id=?", new String[]{String.valueOf(townId)}, null, null, "country_id asc");
                if (cursor != null && cursor.moveToFirst())
                    do {
                        list.add(cursor.getString(0));
                    } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Finds county id by county name, or -1 if none is found.
     */
    public int findCountryId(String countryName) {
        // -1 also comes back when the database could not be opened, not only when the name is
        // absent. With duplicate names the first row wins.
        int id = -1;
        if (database != null) {
            Cursor cursor = database.query("country", new String[]{"country_id"}, "country_name=?", new String[]{countryName}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                id = cursor.getInt(0);
            if (cursor != null) cursor.close();
        }
        return id;
    }
}
