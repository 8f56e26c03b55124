package com.norritec.project;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One in-app product: its title, store product id (sku), the thank-you text shown once bought,
 * whether the store reports it bought, and the store's formatted price.
 */
public class IAPData implements Parcelable {
    public String title;
    public String sku;
    public String thankYouText;
    public boolean purchased;
    public String price = "";

    public IAPData(String title, String sku, String thankYouText, boolean purchased) {
        this.title = title;
        this.sku = sku;
        this.thankYouText = thankYouText;
        this.purchased = purchased;
    }

    protected IAPData(Parcel in) {
        title = in.readString();
        sku = in.readString();
        thankYouText = in.readString();
        purchased = in.readInt() == 1;
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(sku);
        parcel.writeString(thankYouText);
        parcel.writeInt(purchased ? 1 : 0);
        parcel.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IAPData> CREATOR = new Creator<IAPData>() {
        @Override
        public IAPData createFromParcel(Parcel in) {
            return new IAPData(in);
        }

        @Override
        public IAPData[] newArray(int size) {
            return new IAPData[size];
        }
    };
}
