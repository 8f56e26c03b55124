/*
 * Holds one FAQ entry: its section, its title, and either a url or an asset path, with isAsset
 * telling openItem which one to use.
 */
package com.norritec.act_faq;

public class FaqItem {
    FaqSectionData section;
    String title, url, assetPath;
    boolean isAsset;

    public FaqItem(FaqSectionData section, String title, String url, String asset_path, boolean is_asset) {
        this.section = section;
        this.title = title;
        this.url = url;
        this.assetPath = asset_path;
        this.isAsset = is_asset;
    }
}
