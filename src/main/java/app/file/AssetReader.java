/*
 * Derives a language-specific variant of a file path by inserting an underscore and the resolved
 * language code before the extension.
 */
package app.file;

import android.content.Context;

import com.norritec.act_lang.LangItem;

public abstract class AssetReader {
    /** Builds the file path with the language code appended to the file name. */
    public static String getLocalizedPath(Context context, String file_and_path) {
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

    /** The localized copy of an asset URL ("file:///android_asset/..."), if that asset exists. */
    public static String localizedUrl(Context context, String url) {
        String localized = getLocalizedPath(context, url);
        if (FileUtils.assetExists(context, localized.substring(ASSET_URL.length()))) {
            return localized;
        }
        return url;
    }

    /** The localized copy of an asset path when that asset exists, else the given path. */
    public static String resolveAssetPath(Context context, String asset_path) {
        String localized = getLocalizedPath(context, asset_path);
        if (FileUtils.assetExists(context, localized)) {
            return localized;
        }
        return asset_path;
    }

    static final String ASSET_URL = "file:///android_asset/";
}
