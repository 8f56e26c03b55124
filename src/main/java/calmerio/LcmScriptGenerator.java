/*
 * Produces a Raspberry Pi Python demo for an I2C character LCD from the user's custom icons, and
 * bundles it with helper files into a zip. writeIconScript builds the script text in memory, with
 * each icon as one entry of an icons list, and writes it to the given path. packageIconFiles
 * copies fixed asset files into the temp folder and zips them together with a script it expects at
 * tempPath/rpi_i2c_lcm_icon.py. The script must therefore be written to that path before
 * packaging.
 */
package calmerio;

import android.content.Context;
import android.util.Log;

import com.norritec.act_toolbox.character_lcm.CustomIconData;
import com.norritec.rpi_workshop.Myapp;

import app.file.FileHelper;
import app.file.FileUtil;
import app.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

//Write custom character file to sdcard
public class LcmScriptGenerator {
    final String logTag = "makerapp";

    public LcmScriptGenerator() {
    }

    /**
     * Builds a Python script that drives an I2C character LCD from a Raspberry Pi and writes it as
     * UTF-8 to fullfilename. Returns -2 when storage is not ready, -4 when the file cannot be
     * written and 0 otherwise.
     */
    public int writeIconScript(Myapp myapp, String fullfilename, ArrayList<CustomIconData> items) {
        StringBuilder sb = new StringBuilder();
        // Only the date is stamped into the script header.
        final SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd"); //date format
        String now = dateformat.format(System.currentTimeMillis());

        // Every script line ends in CRLF.
        sb.append("#=================================================================\r\n");
        sb.append("# Project : I2C LCM (PCF8574/PCF8574A adapter)\r\n");
        sb.append(String.format("# Date    : %s\r\n" , now ));
        sb.append("# Version : 1.0\r\n");
        sb.append("#\r\n");
        sb.append("# Note:\r\n");
        sb.append("# This program is distributed in the hope that it will be useful,\r\n");
        sb.append("# but WITHOUT ANY WARRANTY : without even the implied warranty of \r\n");
        sb.append("# MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE\r\n");
        sb.append("#\r\n");
        sb.append("# Board : RPI3,4, Zero\r\n");
        sb.append("# Libraries needed:\r\n");
        sb.append("#     gpiozero\r\n");
        sb.append("#=================================================================\r\n");
        sb.append("\r\n");
        sb.append("import i2c_lcd_driver\r\n");
        sb.append("from time import *\r\n");
        sb.append("icons = [        \r\n");
        for (int i = 0; i < items.size(); i++) {
            CustomIconData d = items.get(i);
            // This is the separator after each entry: a comma, except a space after the last one,
            // so three icons give ",", "," and " ".
            String last_str = (i == (items.size() - 1)) ? (" ") : (",");
            // Each icon becomes one bracketed list of hex rows followed by its name as a Python
            // comment.
            String line = String.format(Locale.getDefault(), "        [ %s ]%s #%s",
                    d.toHexLiteral(), last_str, d.name);
            sb.append(line + "\r\n");
        }
        sb.append("]\r\n");
        sb.append("\r\n");
        sb.append("I2C_ADR_PCF8574  = 0x27\r\n");
        sb.append("I2C_ADR_PCF8574A = 0x3F\r\n");
        sb.append("\r\n");
        // The generated script uses the PCF8574A address; the 0x27 constant is written but never
        // used by it.
        sb.append("mylcd = i2c_lcd_driver.lcd(I2C_ADR_PCF8574A)\r\n");
        sb.append("\r\n");
        sb.append("mylcd.lcd_clear()\r\n");
        sb.append("mylcd.lcd_display_string(\"LCM Icon Demo\", 1,0) # line1, col0\r\n");
        sb.append("sleep(1)\r\n");
        sb.append("\r\n");
        sb.append("\r\n");
        sb.append("# Load icons\r\n");
        sb.append("mylcd.lcd_load_custom_chars(icons)\r\n");
        sb.append("\r\n");
        sb.append("# Write first three chars to row 1 directly\r\n");
        sb.append("mylcd.set_cursor(2,0)\r\n");

        // Writes one character per icon, passing the icon's index in the icons list, starting from
        // set_cursor(2,0).
        for (int i = 0; i < items.size(); i++) {
            sb.append("mylcd.lcd_write_char(" + i + ")\r\n");
        }

        String folder;


        // This check runs only after the text is built, so the -2 path drops that text without
        // writing anything.
        if (!FileUtil.isExternalStorageMounted())
            return -2;  //sdcard is not writable

        folder = myapp.getFilesPath();
        //create the folder
        File mydir = new File(folder);
        // The return value of mkdirs is ignored, so a folder that already exists is fine.
        mydir.mkdirs();

        try {
            File f = new File(fullfilename);
            // Creates the file if it is absent; the stream below truncates an existing one.
            f.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(f);
                 OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8")) {
                writer.append(sb.toString());
            }
        } catch (Exception e) {
            Log.v(logTag, e.getMessage());
            return -4;
        }
        return 0;
    }

    /**
     * Generate ZIP file for custom character bundle.
     * The template files are copied from the assets folder to the temp folder,
     * then zipped together with the generated python script.
     */
    public void packageIconFiles(Myapp myapp, Context context, String filename) {
        String[] zip_data = new String[]{
                "rpi_i2c_lcm_cir.png",
                "rpi_i2c_lcm_icon.pdf",
                "rpi_i2c_lcm_icon_tw.pdf",
                "i2c_lcd_driver.py"
        };  //left out "rpi_i2c_lcm_icon.py"

        ArrayList<String> zip_list = new ArrayList<>();

        // Each asset is copied from the custom_icon_rpi_codegen asset folder to a file of the same
        // name in the temp folder, replacing any earlier copy.
        for (int i = 0; i < zip_data.length; i++) {
            String ss_asset = "custom_icon_rpi_codegen/" + zip_data[i];
            String[] ss = new String[]{myapp.getTempPath() + "/" + zip_data[i], myapp.getTempPath() + "/" + zip_data[i]};
            String ss_temp;
            ss_temp = ss[0];
            new File(ss_temp).delete();
            FileHelper.copyAsset(context, ss_asset, ss_temp);
            Log.d(logTag, "gen_zip_file: " + ss_asset);
            FileUtils.scanMediaFiles(context, ss);
            zip_list.add(ss_temp);
        }
        //add generated python file
        zip_list.add(myapp.getTempPath() + "/rpi_i2c_lcm_icon.py");

        // The zip is written to filename, which is then passed to the media scan as well.
        FileUtils.zipFiles(context, zip_list, filename);
        FileUtils.scanMediaFiles(context, new String[]{filename, filename});

    }

}
