/*
 * Stores custom character-LCD icons in the lcm1602 table of icon.db, one row per icon with its
 * name and its pixels as the text from CustomIconData.toHexString. Each method opens its own
 * MakerSqliteHelper and closes the helper and the database before returning, so no connection is
 * shared between calls. Insert writes the new row id back into the icon, and update and delete
 * then use that id to find the row. Loading rebuilds icon objects from rows with
 * CustomIconData.parseBytes.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.norritec.act_toolbox.character_lcm.CustomIconData;

import java.io.File;
import java.util.ArrayList;

public abstract class IconDatabase {
    /**
     * These names are used both for the insert and update value maps and for reading rows in
     * loadIcons, so they must match the lcm1602 columns.
     */
    public static String columnId = "id";
    public static String columnName = "NAME";
    public static String columnData = "DATA";

    // insert icon database
    public static void insertIcon(Context ctx, CustomIconData d)
    {
        MakerSqliteHelper helper = new MakerSqliteHelper(ctx, "icon.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db!=null)
        {
            ContentValues values = new ContentValues();
            values.put(columnName, d.name);
            values.put(columnData, d.toHexString());

            // insert returns the new row id, or -1 if the row could not be written; d.id takes
            // that value either way, so a failed insert leaves the icon marked as never stored.
            long id = db.insert("lcm1602", null, values);

            d.id = id;

            helper.close();
            db.close();

            Log.v("makerapp", "Insert lcm icon : id=" + id);
        }
    }

    // update icon database
    public static boolean updateIcon(Context ctx, CustomIconData d)
    {

        MakerSqliteHelper helper = new MakerSqliteHelper(ctx, "icon.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db!=null)
        {
            // An id of -1 marks an icon that was never stored.
            if (d.id==-1)
            {
                helper.close();
                return false;
            }


            ContentValues values = new ContentValues();
            values.put(columnName, d.name);
            values.put(columnData, d.toHexString());

            // The where clause is built from the numeric id, for example id=12; true is returned
            // even when no row matched and row_affected is 0.
            int row_affected = db.update("lcm1602", values, "id=" + d.id, null);

            helper.close();
            db.close();

            Log.v("makerapp", "Update lcm icon : id=" + d.id + ", rows affected=" + row_affected);
            return true;
        }
        return false;
    }

    public static void deleteIcons(Context ctx, ArrayList<CustomIconData> arr_icon)
    {
        MakerSqliteHelper helper = new MakerSqliteHelper(ctx, "icon.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db==null)
            return;

        // One compiled statement is reused for every deletion, with only the id rebound each time,
        // inside a single transaction so all the deletions commit together.
        String query = "delete from lcm1602 where id=?";
        SQLiteStatement ps = db.compileStatement(query);
        db.beginTransaction();
        try
        {
            // delete every selected item
            int len = arr_icon.size();
            for (int i=0;i<len;i++)
            {
                CustomIconData d = arr_icon.get(i);
                // Only icons flagged as selected are deleted; an empty list or a list with nothing
                // selected commits an empty transaction.
                if (d.selected)
                {
                    ps.clearBindings();
                    ps.bindLong(1,d.id);
                    ps.execute();
                }
            }
            ps.close();
            // Success is marked only after every delete has run; if any execute throws,
            // endTransaction in the finally block rolls them all back.
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
            helper.close();
            db.close();
        }
    }

    // is database exits
    public static boolean iconDatabaseExists(Context ctx)
    {
        // Only checks whether the file exists and never opens it, so unlike the helper it does not
        // create the database.
        String system_database_name = ctx.getDatabasePath("icon.db").getAbsolutePath();
        File file = new File(system_database_name);
        return (file.exists());
    }

    // load icon data
    public static ArrayList<CustomIconData> loadIcons(Context ctx)
    {
        ArrayList<CustomIconData> arr_data = new ArrayList<CustomIconData>();
        MakerSqliteHelper helper = new MakerSqliteHelper(ctx, "icon.db", null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db!=null)
        {
            try
            {
                // Sorts by NAME ascending, so the list comes back in SQLite's default text order
                // of the names.
                String sql = "SELECT * FROM lcm1602 order by " + columnName + " ASC " ;
                Cursor cursor = db.rawQuery(sql, null);

                if (cursor.moveToFirst())
                {
                    do
                    {
                        CustomIconData d = new CustomIconData();
                        d.id = cursor.getLong(cursor.getColumnIndex(IconDatabase.columnId));
                        d.name = cursor.getString(cursor.getColumnIndex(IconDatabase.columnName));
                        d.pixels = CustomIconData.parseBytes(cursor.getString(cursor.getColumnIndex(IconDatabase.columnData)));
                        arr_data.add(d);
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
            catch (Exception e)
            {
                // Any failure while querying or reading, such as a missing table, is only logged,
                // and the icons read before it are still returned.
                Log.i("makerapp", e.getMessage());
            }

            helper.close();
            db.close();
        }
        // Always returns a list, which is empty when the database cannot be opened or holds no
        // icons.
        return arr_data;
    }
}
