/*
 * Groups path string helpers, a network check, the rate-dialog schedule built on PrefHelper's
 * launch counter, and integer parsing with a fallback. shouldShowRateDialog counts launches up to
 * a multiple of 3 and then returns true while online. onRateDialogCancelled moves the count past
 * that multiple.
 */
package app.file;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public abstract class NumberParser {

    /**
     * Returns the file extension (may be blank string).
     */
    public static String getExtension(String filename_and_path)
    {
        // Uses the last dot anywhere in the string, so "a.b/file" gives "b/file" and
        // "archive.tar.gz" gives "gz".
        int dot = filename_and_path.lastIndexOf(".");
        if (dot != -1 ) {

            String extension = filename_and_path.substring(dot + 1);
            return extension;
        } else {// No extension.
            return "";
        }
    }

    /**
     * Removes the extension from a filename (extension may be blank)
     */
    public static String removeExtension(String filename)
    {
        int dot = filename.lastIndexOf(".");
        if (dot != -1) {
            return filename.substring(0, dot);
        }
        else
        {
            return filename;
        }
    }

    /**
     * Extracts filename from full path
     */
    public static String getFileName(String filename_and_path)
    {
        // A path with no slash returns "" rather than the name itself, so "notes.txt" gives "".
        int slash = filename_and_path.lastIndexOf("/");
        if (slash != -1) {
            return filename_and_path.substring(slash + 1, filename_and_path.length());
        }
        else
        {
            return "";
        }
    }

    /**
     * Extract parent path only
     */
    public static String getParentPath(String filename_and_path)
    {
        // "dir/sub/a.txt" gives "dir/sub", while "/a.txt" gives "".
        int slash = filename_and_path.lastIndexOf("/");
        if (slash != -1) {
            return filename_and_path.substring(0, slash);
        }
        else
        {
            return "";
        }
    }

    /**
     * Returns whether a network connection is active.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager= (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as unavailable.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }

    /**
     * The primary (online) page is used while the network is available.
     */
    public static boolean usePrimaryPage(Context context)
    {
        return isNetworkAvailable(context);
    }

    /**
     * Decides whether to show the rate dialog; otherwise increments the launch count.
     */
    public static boolean shouldShowRateDialog(Context context)
    {
        boolean bAvailable = isNetworkAvailable(context);
        boolean bRate = PrefHelper.getRateApp(context); //get rate app , might been saved
        int iLaunch = PrefHelper.getLaunchCount(context); //get launch count

        Log.v("Util:","bRate="+ bRate + " launchCnt="+ iLaunch);
        // Once the app is rated, the dialog never shows and the count stops changing.
        if (bRate)
        {
            return false;
        }
        // Traced from the default count of 1: the first two calls return false and store 2, then
        // 3. At 3 every online call returns true without changing the count, until
        // onRateDialogCancelled raises it to 4; the next showing point is then 6.
        if ((iLaunch % 3) != 0)
        { //not 3rd launch
            iLaunch++ ;
            PrefHelper.setLaunchCount(context, iLaunch );
            return  false;
        }
        else
        {
            // Offline at a multiple of 3 returns false but leaves the count, so the next online
            // check shows the dialog.
            if (bAvailable)
            {
                return true;
            }
            else
            {
                return  false;
            }
        }
    }
    
    /**
     * Rate dialog cancelled => update launch count
     */
    public static void onRateDialogCancelled(Context context)
    {
        int iLaunch = PrefHelper.getLaunchCount(context);
        iLaunch++;
        PrefHelper.setLaunchCount(context, iLaunch);
        Log.v("Util:","rate dialog cancel , launchCnt="+ iLaunch);
    }

    public static int parseIntOrDefault(String num , int default_num) {
        try
        {
            // Null, blank or non-numeric input all throw NumberFormatException and yield
            // default_num; a leading sign is accepted.
            return Integer.parseInt(num);
        } catch (NumberFormatException e) {
            return default_num;
        }
    }

    public static int parseHexOrDefault(String hex , int default_num) {
        try
        {
            // Reads base 16 without a prefix, so "ff" gives 255 and "-1a" gives -26. "0x1F" and
            // values past the int range such as "ffffffff" fall back to default_num.
            return Integer.parseInt(hex,16);
        } catch (NumberFormatException e) {
            return default_num;
        }
    }
}
