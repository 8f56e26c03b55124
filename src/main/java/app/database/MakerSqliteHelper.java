/*
 * Wraps SQLiteOpenHelper so callers can open any named database at a given version and run raw SQL
 * on it; createSql, if set before the first open, runs as the schema when the file is created.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MakerSqliteHelper extends SQLiteOpenHelper {
    public String createSql= "";

    public MakerSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void execSql(SQLiteDatabase db, String sql)
    {
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With createSql left empty, as it is by default, nothing is created here, and callers add
        // their tables themselves with CREATE TABLE IF NOT EXISTS.
        if (createSql.isEmpty())
            return;
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int version_old, int version_new) {

    }
}
