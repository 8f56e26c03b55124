/*
 * Derives a language-specific variant of a file path by inserting an underscore and the resolved
 * language code before the extension.
 */
package app.file;

import android.content.Context;

import com.norritec.act_lang.LangItem;

public abstract class AssetReader {
    /** Builds the file path with the language code appended to the file name. */
    public static String buildLocalizedPath(Context context, String file_and_path) {
        String langCode = LangItem.resolveLanguageCode(context);
        String parent_path = FileUtils.getParentPath(file_and_path);
        String fname = FileUtils.getFileName(file_and_path);
        fname = FileUtils.stripExtension(fname);
        String fext = FileUtils.getFileExtension(file_and_path);
        // For example, parent "help", name "intro", extension "html" and code "de" give
        // "help/intro_de.html". The slash and dot are added even when a part is empty.
        String final_file_and_path = parent_path + "/" + fname + "_" + langCode + "." + fext;
        return final_file_and_path;
    }
}
