/*
 * Counts rows in a table of a named database. It opens the database through MakerSqliteHelper,
 * runs SELECT count(*) with the caller's where clause, and closes the helper and the database
 * afterwards. Any SQL failure, such as a missing table, is shown as a toast and logged, and the
 * count stays 0.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

public abstract class DatabaseQuery {
    // count no. of rows of a table with where clause
    public static int countRows(Context ctx, String database_name,String table, String where)
    {
        int rows = 0;
        MakerSqliteHelper helper = new MakerSqliteHelper(ctx,database_name,null,1);
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db!=null)
        {
            try
            {
                // count rows
                String sql = "SELECT count(*) FROM " + table + " where " + where ;
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst())
                {
                    // count(*) comes back as a long and is narrowed to int; if moveToFirst fails,
                    // rows keeps 0.
                    rows = (int) cursor.getLong(0);
                }
                cursor.close();
            }
            catch (Exception e)
            {
                Toast.makeText(ctx, e.getMessage(),Toast.LENGTH_LONG).show();
                Log.i("makerapp", e.getMessage());
            }
            helper.close();
            db.close();
        }

        return rows;
    }
}
