package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.file.LogHelper;

/**
 * Manages the summary table in cmos.db.
 */
public abstract class CmosDatabase {
    public static void createDatabase(Context ctx)
    {
        createTables(ctx);
    }



    // creates the table for the app if they do not exist in the database.
    static void createTables(Context ctx)
    {
        LogHelper.logDebug("makerapp","");
        // Version 1 with an empty createSql, so onCreate does nothing and the table is made below.
        MakerSqliteHelper helper = new MakerSqliteHelper(ctx, "cmos.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null)  // cannot be opened
            return;

        // IF NOT EXISTS makes repeated calls harmless.
        helper.execSql(db, "CREATE TABLE IF NOT EXISTS summary(id INTEGER PRIMARY KEY AUTOINCREMENT, PARTNUM TEXT, UNIT  INTEGER, DESC TEXT, URL TEXT)");

        // Closing the helper also closes the database it opened.
        helper.close();
        db.close();
    }

    //check if summary table is empty.
    public static boolean isSummaryEmpty(Context ctx)
    {
        // Also returns true when the query fails, since countRows then returns 0.
        return (DatabaseQuery.countRows(ctx,"cmos.db","summary","id>0")==0);
    }
}
