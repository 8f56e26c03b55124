/*
 * Copies SQLite database files between the app's private database directory, found with
 * Context.getDatabasePath, and outside paths, with FileUtils.copyFile doing the byte transfer.
 * Export and default import first require external storage to be mounted. They report problems
 * with a toast and a negative return code, and otherwise return whatever copyFile returns. Every
 * import and the raw-resource install replace the internal file outright, so its previous contents
 * are lost.
 */
package app.database;

import android.content.Context;
import android.widget.Toast;

import com.norritec.rpi_workshop.R;

import app.file.FileUtil;
import app.file.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class DatabaseCopier {
    // Export a database to SDCard
    public static int exportDatabase(Context ctx, String output_path, String database_name){
        // Returns -1 without touching either file when external storage is absent, and the toast
        // is the only feedback to the user.
        if (FileUtil.isExternalStorageMounted()==false)
        {
            Toast.makeText(ctx,R.string.SDCardNotFound,Toast.LENGTH_LONG).show();
            return -1;
        }
        File dbFile = ctx.getDatabasePath(database_name);

        //delete any existing file in output path
        File file = new File(output_path);
        // Removes any earlier export first so the copy starts from an empty target; delete just
        // returns false when nothing is there.
        file.delete();

        int ret = FileUtils.copyFile(dbFile, file);
        // Hands the exported path to FileUtils.scanMediaFiles after the copy, whatever copyFile
        // returned.
        FileUtils.scanMediaFiles(ctx, new String[]{output_path,output_path});
        return ret;
    }

    // Overwrite the app's database with a raw resource
    public static void installFromRawResource(Context ctx, int id, String database_name)
    {
        // Opening a FileOutputStream on this path truncates the existing database file, so the
        // resource replaces it entirely.
        String strSystemOutFileName = ctx.getDatabasePath(database_name).getAbsolutePath();  // get internal database name

        // Open the raw resource as the input stream
        InputStream myInput = ctx.getResources().openRawResource(id);
        // Open the empty db as the output stream
        FileOutputStream myOutput = null;
        try
        {
            myOutput = new FileOutputStream(strSystemOutFileName);
        }
        catch (FileNotFoundException e)
        {
            // Nothing can be written: the database is left as it is.
            e.printStackTrace();
            // The input stream is closed here because the normal close steps further down are
            // never reached after this early return.
            try
            {
                myInput.close();
            }
            catch (IOException e2)
            {
                e2.printStackTrace();
            }
            return;
        }

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        try
        {
            // Copies in 1 KB chunks until read reports the end of the stream.
            while ((length = myInput.read(buffer)) > 0)
            {

                myOutput.write(buffer, 0, length);

            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            // A read or write failure stops the copy partway and leaves a partial file, but both
            // streams are still closed below.
            e.printStackTrace();
        }

        // Close the streams
        try
        {
            // Each stream is closed in its own try, so a failure closing the input does not keep
            // the output open.
            myInput.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            myOutput.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static int importDefaultDatabase(Context ctx, String full_db_filename)
    {
        // Same storage check as export, returning -1; a missing source file returns -2, so callers
        // can tell the two cases apart.
        if (FileUtil.isExternalStorageMounted()==false)
        {
            Toast.makeText(ctx,R.string.SDCardNotFound,Toast.LENGTH_LONG).show();
            return -1;
        }
        if (FileUtil.fileExists(full_db_filename)==false)
        {
            Toast.makeText(ctx,"DB file is not found in SDcard",Toast.LENGTH_SHORT).show();
            return -2;
        }
        File inFile = new File(full_db_filename);
        // The target name is fixed to mega16.db whatever the source file is called, so this call
        // always replaces that one database.
        File outFile = ctx.getDatabasePath("mega16.db");
        if (outFile.exists())
        {
            outFile.delete();
        }
        return FileUtils.copyFile(inFile,outFile);
    }

    /**
     * Has no external-storage check; only a missing source returns -1, after a toast naming the
     * path.
     */
    public static int importDatabaseFile(Context ctx, String full_db_filename,String database_name)
    {
        if (FileUtil.fileExists(full_db_filename)==false)
        {
            Toast.makeText(ctx,String.format("%s file is not found",full_db_filename),Toast.LENGTH_SHORT).show();
            return -1;
        }
        File inFile = new File(full_db_filename);
        File outFile = ctx.getDatabasePath(database_name);
        if (outFile.exists())
        {
            outFile.delete();
        }
        return FileUtils.copyFile(inFile,outFile);
    }
}
