/*
 * Writes export output to a file path: writeCSource wraps hex text in a C array declaration
 * preceded by a comment naming the scan direction, and writeBinaryFile writes raw bytes. Both
 * first ensure an external folder exists and return 0 on success or -4 on any exception.
 */
package bitmap.export;

import android.content.Context;

import app.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public abstract class CodeFileWriter {

    public static int writeCSource(Context context, StringBuilder sb, String filename, int scan_direction, String name) {
        FileUtil.createExternalFolder("Maker_Project_360");
        final String scanlst[] = {"Vertical scan, b7..b0", "Vertical scan, b0..b7", "Horizontal scan, b7..b0","Horizontal scan, b0..b7 "};  // 0=V B7..B0
        // 1=V B0..B7
        // 2=H B7..B0
        // 3=H B0..B7

        try {
            File f = new File(filename);
            // createNewFile does nothing for an existing file, and the stream then truncates it,
            // so earlier contents are replaced.
            f.createNewFile();
            try (FileOutputStream fOut = new FileOutputStream(f);
                 OutputStreamWriter os = new OutputStreamWriter(fOut)) {
                // A scan_direction outside 0..3 throws here and is returned as -4.
                os.append("// " + scanlst[scan_direction] + "\r\n");
                os.append("char " + name + "[] = {\r\n");
                os.append(sb.toString());
                os.append("};\r\n");
            }

        } catch (Exception e) {
            // Any I/O failure is reported as -4 and success as 0; the streams are closed either
            // way.
            return -4;
        }

        return 0;
    }

    public static int writeBinaryFile(Context context, String filename, byte[] data) {
        FileUtil.createExternalFolder("Maker_Project_360");
        try {
            File f = new File(filename);
            f.createNewFile();
            try (FileOutputStream fOut = new FileOutputStream(f)) {
                fOut.write(data);
            }
        } catch (Exception e) {
            return -4;
        }

        return 0;
    }

}
