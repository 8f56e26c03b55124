package com.norritec.project;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.norritec.project.rpi.SectionData;

import java.util.ArrayList;
import java.util.List;

/**
 * One demo project: its list row (section, icon, title, description), its asset page and project
 * files, and its in-app product. A demo with no product keeps an IAPData with its title and an empty sku.
 */
public class DemoData implements Parcelable {
    public int pageId;
    public int iconId;
    public String title = "";
    public String desc = "";
    public String htmlFile = "";
    public String htmlFileAlt = "";
    public String previewHtml = "";
    public String noInternetHtml = "";
    public String projectFile = "";
    public String[] projectFiles = new String[0];
    public boolean paid;
    public SectionData section;
    public boolean notify, iot, app, cloud, online, marked, hasIap, projectRestricted;
    public int soundResId;
    public IAPData iapData = new IAPData("", "", "", false);

    public DemoData() {
    }

    /**
     * The page serves both while online and offline, and the preview page is also the one shown
     * without internet.
     */
    public void set(int pageId, int iconId, String title, String desc, String htmlFile, String projectFile,
                    String[] projectFiles, boolean paid, SectionData section, boolean notify, String previewHtml,
                    boolean iot, boolean app) {
        this.pageId = pageId;
        this.iconId = iconId;
        this.title = iapData.title = title;
        this.desc = desc;
        this.htmlFile = htmlFileAlt = htmlFile;
        this.projectFile = projectFile;
        this.projectFiles = projectFiles;
        this.paid = paid;
        this.section = section;
        this.notify = notify;
        this.previewHtml = noInternetHtml = previewHtml;
        this.iot = iot;
        this.app = app;
    }

    /** Marks bought each demo whose product the store reports in a completed purchase. */
    public static void updatePurchased(ArrayList<DemoData> list, List<Purchase> purchases) {
        if (purchases == null) return;
        for (Purchase p : purchases) {
            if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            for (DemoData d : list) {
                if (p.getProducts().contains(d.iapData.sku)) d.iapData.purchased = true;
            }
        }
    }

    public static void updatePrice(List<ProductDetails> details, ArrayList<DemoData> list) {
        for (ProductDetails pd : details) {
            for (DemoData d : list) {
                if (d.iapData.sku.equals(pd.getProductId())) {
                    d.iapData.price = pd.getOneTimePurchaseOfferDetails().getFormattedPrice();
                }
            }
        }
    }

    /** The store query for every demo that has a product. */
    public static List<QueryProductDetailsParams.Product> getProductList(ArrayList<DemoData> list) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (DemoData d : list) {
            if (d.iapData.sku.length() == 0) continue;
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(d.iapData.sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        return products;
    }

    /** The store's listing of the given product, or null when the store did not list it. */
    public static ProductDetails findProductDetails(String sku, List<ProductDetails> details) {
        for (ProductDetails pd : details) {
            if (pd.getProductId().equals(sku)) return pd;
        }
        return null;
    }

    protected DemoData(Parcel in) {
        pageId = in.readInt();
        iconId = in.readInt();
        title = in.readString();
        desc = in.readString();
        htmlFile = in.readString();
        htmlFileAlt = in.readString();
        previewHtml = in.readString();
        noInternetHtml = in.readString();
        projectFile = in.readString();
        projectFiles = in.createStringArray();
        boolean[] flags = in.createBooleanArray();
        paid = flags[0];
        notify = flags[1];
        iot = flags[2];
        app = flags[3];
        cloud = flags[4];
        online = flags[5];
        marked = flags[6];
        hasIap = flags[7];
        projectRestricted = flags[8];
        section = in.readParcelable(SectionData.class.getClassLoader());
        soundResId = in.readInt();
        iapData = in.readParcelable(IAPData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(pageId);
        parcel.writeInt(iconId);
        parcel.writeString(title);
        parcel.writeString(desc);
        parcel.writeString(htmlFile);
        parcel.writeString(htmlFileAlt);
        parcel.writeString(previewHtml);
        parcel.writeString(noInternetHtml);
        parcel.writeString(projectFile);
        parcel.writeStringArray(projectFiles);
        parcel.writeBooleanArray(new boolean[]{paid, notify, iot, app, cloud, online, marked, hasIap, projectRestricted});
        parcel.writeParcelable(section, flags);
        parcel.writeInt(soundResId);
        parcel.writeParcelable(iapData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DemoData> CREATOR = new Creator<DemoData>() {
        @Override
        public DemoData createFromParcel(Parcel in) {
            return new DemoData(in);
        }

        @Override
        public DemoData[] newArray(int size) {
            return new DemoData[size];
        }
    };
}
