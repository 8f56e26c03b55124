/*
 * Sets up and reads the TTL parts catalogue in ttl.db. createTables adds the summary table if it
 * is absent. isSummaryEmpty reports whether the table has any row with a positive id. readTtlData
 * maps the cursor's current row into a TTLData object.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norritec.act_resource.ttlcmos.TTLData;

import app.file.LogHelper;

public abstract class TtlDatabase {
    public static void createDatabase(Context ctx)
    {
        createTables(ctx);
    }

    // creates the table for the app if they do not exist in the database.
    static void createTables(Context ctx)
    {
        LogHelper.logDebug("makerapp","");
        MakerSqliteHelper helper = new MakerSqliteHelper(ctx, "ttl.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null)  // cannot be opened
            return;

        // IF NOT EXISTS lets this run on every call without error, and an existing table keeps its
        // rows.
        String sSql = "CREATE TABLE IF NOT EXISTS summary(id INTEGER PRIMARY KEY AUTOINCREMENT, PARTNUM TEXT, UNIT  INTEGER, DESC TEXT, URL TEXT)";
        helper.execSql(db, sSql );

        helper.close();
        db.close();
    }

    //check if summary table is empty.
    public static boolean isSummaryEmpty(Context ctx)
    {
        // The id>0 condition matches every AUTOINCREMENT row, since those ids start at 1.
        return (DatabaseQuery.countRows( ctx, "ttl.db", "summary","id>0")==0);
    }

    public static TTLData readTtlData(Context ctx, Cursor cursor)
    {
        TTLData pData = new TTLData();
        // A null cursor yields an empty TTLData with default fields rather than null.
        if (cursor == null)
            return pData;

        // Reads the row the cursor currently points at, so the caller must have moved it onto a
        // valid row first.
        pData.partNumber = cursor.getString(cursor.getColumnIndex("PARTNUM"));
        pData.description = cursor.getString(cursor.getColumnIndex("DESC"));
        pData.datasheetUrl = cursor.getString(cursor.getColumnIndex("URL"));
        pData.unit = cursor.getInt(cursor.getColumnIndex("UNIT"));

        return pData;
    }


}
