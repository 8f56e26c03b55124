/*
 * Wraps java.io.File checks for existence, deletion and folder creation, including a folder under
 * the external storage root, and reports whether external storage is mounted.
 */
package app.file;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public abstract class FileUtil {
    public static boolean deleteFile(String filename_and_path) {
        // A missing file returns false before any delete is attempted.
        if (!fileExists(filename_and_path)) return false;
        File file = new File(filename_and_path);
        boolean del_status = file.delete();
        return del_status;
    }

    public static boolean fileExists(String filename_and_path) {
        File mFile=new File(filename_and_path);
        return mFile.exists();
    }

    /**
     * Returns false only when the folder was missing and mkdirs failed; an existing path gives
     * true, even if it is a plain file.
     */
    public static boolean createExternalFolder(String folder) {
        // The path is the external storage root joined with folder, so folder "docs" gives the
        // root followed by "/docs".
        String FOLDER_NAME = Environment.getExternalStorageDirectory().toString() + "/" + folder;
        File root = new File(FOLDER_NAME);

        boolean success = true;
        if (!root.exists()) {
            if (!root.mkdirs()) {   // directory is not created
                Log.e("makerapp", "Problem creating folder");
                success = false;
            } else  {
                success = true;
            }
        }
        return success;
    }
    public static boolean createFolder(String path_name) {
        File f_dir = new File(path_name);
        if (!f_dir.exists()) {
            // mkdirs also creates missing parents. A failure returns false, while an existing path
            // returns true without creating anything.
            if (!f_dir.mkdirs()) return false;
            Log.v("CSDCard", "Create a folder " + path_name);
        }
        return true;
    }
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so a read-only mount returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
