package app.file;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class FileHelper {

    public static void copyAsset(Context c, String src_asset_filename, String dst_filename) {
        File target = new File(dst_filename);
        InputStream ip = null;
        // watch out Ip-exception during opening
        try {
            ip = c.getAssets().open(src_asset_filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // watch out exception during opening
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(target);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // copy stream ip into file
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int byteCount;
        try {
            while ((byteCount = ip.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, byteCount);
            }
            ip.close();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int readTextFile(Context c, StringBuilder text, String sInputFilename_with_path) {
        // return 0= success

        if (true != FileUtil.fileExists(sInputFilename_with_path)) {
            return -2;
        }
        String FOLDER = "Maker_Project_360";
        FileUtil.createExternalFolder(FOLDER);
        text.setLength(0);
        try {
            File file = new File(sInputFilename_with_path);
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line + "\r\n");
            }
            br.close();
        } catch (Exception e) {
            Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
            return -4;
        }
        return 0;
    }

    public static int readLinesFromFile(Context c, ArrayList<String> lines, String sInputFilename_with_path) {
        // return 0= success
        if (true != FileUtil.fileExists(sInputFilename_with_path)) {
            return -2;
        }
        String FOLDER = "Maker_Project_360";
        FileUtil.createExternalFolder(FOLDER);
        lines.clear();

        try {
            File file = new File(sInputFilename_with_path);
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
            br.close();
        } catch (Exception e) {
            Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
            return -4;
        }
        return 0;
    }

    public static int writeLinesToFile(Context c, ArrayList<String> lines, String sOutputFilename_with_path) {
        String FOLDER = "Maker_Project_360";
        FileUtil.createExternalFolder(FOLDER);

        try {
            File file = new File(sOutputFilename_with_path);
            file.createNewFile();

            FileOutputStream out = new FileOutputStream(file);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out);

            String sLine;
            for (int i = 0; i < lines.size(); i++) {
                sLine = lines.get(i);
                if (sLine.endsWith("\r\n") == true) {
                    outputStreamWriter.append(sLine);
                } else {
                    sLine = sLine + "\r\n";
                    outputStreamWriter.append(sLine);
                }

            }
            outputStreamWriter.close();
            out.close();

        } catch (Exception e) {
            Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
            return -4;
        }
        return 0;
    }

    static public ArrayList unzipFiles(Context c, String zipfile_with_path, String outputFolder, String[] extension_tokens, boolean include_subdir_path) {
        // extension_tokens=extension to extract (set size=0 to extract all files)
        // include_subdir_path : if true , keep the subfolder path of the zip entry in the output file name.

        ArrayList<String> uncompressed_filenames = new ArrayList<String>();

        byte[] buffer = new byte[1024];
        FileUtil.createFolder(outputFolder);
        try {
            FileInputStream fis = new FileInputStream(zipfile_with_path);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry ze = zis.getNextEntry();


            while (ze != null) {
                if (ze.isDirectory()) {
                    Log.v("unzip", "<Folder>" + ze.getName());
                    if (include_subdir_path == true && isEntryInsideFolder(outputFolder, ze.getName())) {
                        FileUtil.createFolder(outputFolder + ze.getName());
                    }
                    ze = zis.getNextEntry();
                    continue;
                }
                Log.v("unzip", "filename=" + ze.getName());
                // check what extension to be extracted
                boolean unzip_this_file_enable = (extension_tokens.length == 0) ? true : false;
                for (int i = 0; i < extension_tokens.length; i++) {
                    if (ze.getName().toUpperCase().endsWith(extension_tokens[i].toUpperCase())) {
                        unzip_this_file_enable = true;
                    }
                }
                if (unzip_this_file_enable == false) {
                    ze = zis.getNextEntry();
                    continue;       // try next file
                }

                String strFilename;
                if (include_subdir_path == false) {
                    strFilename = FileUtils.getFileName(ze.getName());
                } else {
                    strFilename = ze.getName();
                }
                if (!isEntryInsideFolder(outputFolder, strFilename)) {
                    Log.v("unzip", "skipped=" + ze.getName());
                    ze = zis.getNextEntry();
                    continue;
                }

                uncompressed_filenames.add(outputFolder + strFilename);
                File newFile = new File(outputFolder + strFilename);
                newFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(outputFolder + strFilename);
                int len;
                while ((len = zis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                zis.closeEntry();
                fos.close();
                ze = zis.getNextEntry();
            }
            zis.close();
        } catch (Exception ex) {
            System.out.println(ex);
        }

        String uncompressed_filename_array[] = uncompressed_filenames.toArray(new String[uncompressed_filenames.size()]);
        FileUtils.scanMediaFiles(c, uncompressed_filename_array);
        return uncompressed_filenames;
    }

    private static boolean isEntryInsideFolder(String folder, String entryName) throws IOException {
        File base = new File(folder).getCanonicalFile();
        String basePath = base.getPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String target = new File(base, entryName).getCanonicalPath();
        return target.startsWith(prefix);
    }

}
