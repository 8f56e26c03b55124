package app.file;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.norritec.rpi_workshop.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class FileUtils {
    public static String LOG_TAG = "makerapp";

    static public int copyAssetToFile(Context context, String src_asset_filename, String dest_filename) {
        int byte_count;
        byte[] input_buffer = new byte[1024];

        if (src_asset_filename.length() == 0) return -1;
        if (dest_filename.length() == 0) return -1;

        try {
            InputStream in = context.getAssets().open(src_asset_filename);
            File outFile = new File(dest_filename);
            outFile.getAbsoluteFile().getParentFile().mkdirs();
            OutputStream outstream = new FileOutputStream(outFile);

            while ((byte_count = in.read(input_buffer)) > 0) {
                outstream.write(input_buffer, 0, byte_count);
            }
            in.close();
            outstream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    static public int copyFile(File srcFilename, File dstFilename) {
        int byte_count = 0;
        byte[] input_buffer = new byte[1024];

        try {
            InputStream instream = new FileInputStream(srcFilename);
            OutputStream outstream = new FileOutputStream(dstFilename);

            // Transfer bytes from in to out
            while ((byte_count = instream.read(input_buffer)) > 0) {
                outstream.write(input_buffer, 0, byte_count);
            }
            instream.close();
            outstream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    static public Message copyUriToFile(Context c, Uri src_uri, String dst_filename) {
        // Copies the content of src_uri to dst_filename (absolute path); arg1 = 1 on success
        int byte_count = 0;
        final int BUFFER_SIZE = 4096;
        byte[] input_buffer = new byte[BUFFER_SIZE];

        Message msg = new Message();
        boolean success = true;
        File dstfile = new File(dst_filename);

        try {
            ParcelFileDescriptor parcelFileDescriptor = c.getContentResolver().openFileDescriptor(src_uri, "r");
            FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());

            BufferedInputStream instream = new BufferedInputStream(fileInputStream);
            FileOutputStream fileOutputStream = new FileOutputStream(dstfile);
            BufferedOutputStream buf_outstream = new BufferedOutputStream(fileOutputStream);
            dstfile.createNewFile();

            // Transfer bytes from in to out
            while ((byte_count = instream.read(input_buffer)) > 0) {
                buf_outstream.write(input_buffer, 0, byte_count);
            }
            instream.close();
            fileInputStream.close();
            parcelFileDescriptor.close();

            buf_outstream.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            success = false;
            if (e.getMessage() != null) {
                Log.e("makerapp", "Error = " + e.getMessage());
                msg.obj = e.getMessage();
            }
        } catch (IOException e) {
            success = false;
            if (e.getMessage() != null) {
                Log.e("makerapp", "Error = " + e.getMessage());
                msg.obj = e.getMessage();
            }
        }
        String[] path = new String[2];
        path[0] = dst_filename;
        path[1] = dst_filename;
        scanMediaFiles(c, path);

        msg.arg1 = success ? 1 : 0;
        return msg;
    }

    public static void openWebsite(Context c, String url) {
        if (url.startsWith("http") == false) {
            url = "http://" + url;
        }
        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    static public String getFileExtension(String filename) {
        String ext = "";
        int idx = filename.lastIndexOf(".");
        if (idx != -1) {
            ext = filename.substring(idx + 1);
        }
        return ext;
    }

    static public String stripExtension(String filename) {
        String name = "";
        int idx = filename.lastIndexOf(".");
        if (idx != -1) {
            name = filename.substring(0, idx);
        } else {
            return filename;
        }
        return name;
    }

    static public String getFileName(String name_with_full_path) {
        String filename = "";
        int idx = name_with_full_path.lastIndexOf("/");
        if (idx != -1) {
            filename = name_with_full_path.substring((idx + 1), name_with_full_path.length());
        }
        return filename;

    }

    static public String getParentPath(String name_with_full_path) {
        String path = "";
        int idx = name_with_full_path.lastIndexOf("/");
        if (idx != -1) {
            return name_with_full_path.substring(0, idx);
        }
        return path;

    }

    static public void sendEmail(Context c, String[] receiver, String sub, String msg) {
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        i.putExtra(Intent.EXTRA_EMAIL, receiver);
        i.putExtra(Intent.EXTRA_SUBJECT, sub);
        i.putExtra(Intent.EXTRA_TEXT, msg);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            c.startActivity(Intent.createChooser(i, "Choose an email client from..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(c, "No email client installed.", Toast.LENGTH_LONG).show();
        }
    }

    static public void sendEmailWithAttachments(Context c, String[] to, String subject, String message, ArrayList<String> bitmap_paths)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        // the attachment
        emailIntent.setType("*/*");
        ArrayList<Uri> uriList = new ArrayList<Uri>();
        // convert from paths to Android friendly Parcelable Uri's
        if (bitmap_paths != null && bitmap_paths.size() != 0) {
            for (int i = 0; i < bitmap_paths.size(); i++) {
                Uri u;
                try {
                    u = FileProvider.getUriForFile(c, "com.example.rpi_workshop.myfileprovider", new File(bitmap_paths.get(i)));
                } catch (java.lang.IllegalArgumentException e) {
                    Log.e(LOG_TAG, "open_file: " + e.getMessage());
                    continue;
                }
                uriList.add(u);
            }
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        }
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            c.startActivity(Intent.createChooser(emailIntent, "Email"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(c, "No email client installed.", Toast.LENGTH_LONG).show();
        }
    }

    public static void shareFile(Context c, String FULL_FILENAME) {
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(c, "com.example.rpi_workshop.myfileprovider", new File(FULL_FILENAME));
        } catch (java.lang.IllegalArgumentException e) {
            Log.e(LOG_TAG, "open_file: " + e.getMessage());
            return;
        }
        share.setDataAndType(uri, "*/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        c.startActivity(Intent.createChooser(share, "Share file using"));
    }

    public static void shareFiles(Context c, String[] filename) {
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);

        ArrayList<Uri> uris = new ArrayList<Uri>();
        Uri u;
        try {
            for (int i = 0; i < filename.length; i++) {
                u = FileProvider.getUriForFile(c, "com.example.rpi_workshop.myfileprovider", new File(filename[i]));
                uris.add(u);
            }
        } catch (java.lang.IllegalArgumentException e) {
            Log.e(LOG_TAG, "open_file: " + e.getMessage());
            return;
        }
        send.setType("*/*");
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        c.startActivity(Intent.createChooser(send, "Share file using"));
    }

    static public boolean zipFiles(Context c, ArrayList<String> filenames_with_path, String sZipFilename_with_path) {
        // returns false only when there is nothing to zip or no target file name
        if (filenames_with_path.size() == 0 || sZipFilename_with_path == null) {
            return false;
        }

        try {
            FileOutputStream dest = new FileOutputStream(sZipFilename_with_path);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[4096];

            for (int i = 0; i < filenames_with_path.size(); i++) {
                Log.d("add:", filenames_with_path.get(i));
                Log.v("Compress", "Adding: " + filenames_with_path.get(i));
                FileInputStream fi = new FileInputStream(filenames_with_path.get(i));
                BufferedInputStream origin = new BufferedInputStream(fi, 4096);

                ZipEntry entry = new ZipEntry(filenames_with_path.get(i).substring(filenames_with_path.get(i).lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, 4096)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
                fi.close();
            }
            out.close();
            dest.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                Log.e("makerapp", e.getMessage());
            }
        }
        return true;
    }

    public static void scanMediaFiles(Context c, String[] path_array) {
        MediaScannerConnection.scanFile(c, path_array, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("scanner", "scanned" + path + ":");
                Log.i("scanner", "->uri=" + uri);
            }
        });
    }

    static public String getDeviceInfo(Context c) {
        String info;
        String brand = Build.MANUFACTURER;
        String modelno = Build.MODEL;
        String version = "";
        String appname = c.getString(R.string.app_name);
        PackageManager manager = c.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = manager.getPackageInfo(c.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }
        String OSversion = Build.VERSION.RELEASE;
        info = appname + " " + version + " (" + brand + "_" + modelno + ", V" + OSversion + ")";
        return info;
    }

    static public boolean assetExists(Context c, String filename)
    {
        AssetManager assetManager = c.getResources().getAssets();

        InputStream is = null;
        try
        {
            is = assetManager.open(filename);
            is.close();
            return true;
        }
        catch (IOException e)
        {
            return false;
        } finally
        {
            is = null;
        }
    }

}
