/*
 * Describes one tool entry: icon, title, lock flag, purchase data, target activity class and sort
 * key, and can be sent through a Parcel. Static helpers connect these items to Play Billing.
 * buildProductQueries turns each item's product id into a one-time product query. applyPurchases
 * and applyPrices write purchase state and formatted prices back into matching items, which they
 * find by product id through indexOfItem. Those two helpers change the IAPData objects held by the
 * items in place.
 */
package com.norritec.act_toolbox;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.norritec.project.IAPData;

import java.util.ArrayList;
import java.util.List;

public class ToolItemData implements Parcelable
{
    public int iconRes;
    public String title;
    public boolean showLock;
    /**
     * Package-private. Holds the product id, price and purchased flag that the adapter and the
     * billing helpers read and write.
     */
    IAPData iapData;
    public Class activityClass;
    public int sortOrder;

    public ToolItemData(int sortOrder, int iconRes, String title, IAPData iapData, Class cls)
    {
        this.sortOrder = sortOrder;
        this.iconRes = iconRes;
        this.title = title;
        // New items show the lock badge by default.
        this.showLock = true;
        this.iapData = iapData;
        this.activityClass = cls;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: iconRes, title, showLock as a
     * 0/1 int, iapData, sortOrder, activityClass. Changing one side without the other misreads the
     * parcel.
     */
    public ToolItemData(Parcel in)
    {
        iconRes = in.readInt();
        title = in.readString();
        showLock = in.readInt() == 1;
        iapData = in.readParcelable(IAPData.class.getClassLoader());
        sortOrder = in.readInt();
        // The target activity Class is carried as a Serializable value.
        activityClass = (Class) in.readSerializable();
    }

    public static final Creator<ToolItemData> CREATOR = new Creator<ToolItemData>() {
        @Override
        public ToolItemData createFromParcel(Parcel in) {
            return new ToolItemData(in);
        }

        @Override
        public ToolItemData[] newArray(int size) {
            return new ToolItemData[size];
        }
    };

    /**
     * Linear scan for the item whose iapData.sku equals productId; returns -1 when none matches.
     * The loop does not stop at a hit, so the last match wins: sku "a" at indexes 1 and 3 gives 3.
     * Every item must have a non-null iapData, and productId must be non-null.
     */
    public static int indexOfItem(ArrayList<ToolItemData> items, String productId)
    {
        int loc = -1;

        for (int i = 0; i < items.size(); i++)
        {
            ToolItemData item = items.get(i);

            if (productId.equals(item.iapData.sku))
            {
                loc = i;
            }
        } // for (int i = 0; i < items.size(); i++)
        return loc;
    }

    /**
     * Returns the details whose product id equals skuId. With no match, target is left at the last
     * element, so a non-empty list returns its last entry and only an empty list returns null.
     */
    public static ProductDetails findSkuDetails(String skuId, List<ProductDetails> items)
    {
        ProductDetails target = null;

        for (int i = 0; i < items.size(); i++)
        {
            target = items.get(i);
            if (target.getProductId().equals(skuId))
            {
                return target;
            }
        }
        return target;
    }

    /**
     * Builds one "inapp" product query per item that has iapData with a non-empty sku. Items
     * without iapData or with an empty sku are skipped, so three items where one lacks iapData
     * give two queries.
     */
    public static ArrayList buildProductQueries(ArrayList<ToolItemData> items)
    {
        ArrayList queries = new ArrayList<>();

        for (int i = 0; i < items.size(); i++)
        {
            ToolItemData item = items.get(i);

            if (item.iapData == null)
                continue;

            if (item.iapData.sku.length() == 0)
                continue;

            queries.add(QueryProductDetailsParams.Product.newBuilder().setProductId(item.iapData.sku)
                    .setProductType("inapp").build());
        }
        return queries;
    }

    /**
     * Marks items as purchased from a billing result. A null list is only logged. Each purchase is
     * matched by its first product id only. Purchases with no products are skipped, and ids that
     * match no item are ignored.
     */
    public static void applyPurchases(ArrayList<ToolItemData> items, List<Purchase> purchases)
    {
        if (purchases == null)
        {
            Log.d("makerapp", "set_buy: m_purchaseList=null");
            return;
        }

        for (int i = 0; i < purchases.size(); i++)
        {
            Purchase p = purchases.get(i);
            List<String> products = p.getProducts();

            if (products.size() == 0)
                continue;

            int loc = indexOfItem(items, products.get(0));
            if (loc != -1)
            {
                ToolItemData ti = items.get(loc);
                ti.iapData.purchased = true;
                // Stores the same object back; the change already took effect through ti.iapData.
                items.set(loc, ti);
            }
        }
    }

    /**
     * Copies each product's formatted one-time price into the matching item's iapData.price and
     * skips products that match no item. Every product must carry one-time offer details, because
     * their getter is dereferenced directly.
     */
    public static void applyPrices(List<ProductDetails> skuDetailsList, ArrayList<ToolItemData> items)
    {
        for (int i = 0; i < skuDetailsList.size(); i++)
        {
            ProductDetails sku = skuDetailsList.get(i);
            String productId = sku.getProductId();
            String price = sku.getOneTimePurchaseOfferDetails().getFormattedPrice();

            int loc = indexOfItem(items, productId);
            if (loc != -1)
            {
                ToolItemData it = items.get(loc);
                it.iapData.price = price;
                items.set(loc, it);
            } // if (loc!=-1)
        }
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(iconRes);
        parcel.writeString(title);
        parcel.writeInt(showLock ? 1 : 0);
        // Written between showLock and sortOrder; the Parcel constructor must read in this same
        // order.
        parcel.writeParcelable(iapData, i);
        parcel.writeInt(sortOrder);
        parcel.writeSerializable(activityClass);
    }

}
