/*
 * Lists three tools, a custom icon tool and two GLCD tools; locked tools can be previewed or
 * bought through Google Play Billing. On each resume a new BillingClient connects, and
 * queryProductPrices fetches product details. If any arrive, queryInAppPurchases reads owned
 * purchases, applies them to the tool items and posts a delayed message whose handler refreshes
 * the list. Buying saves the tool index in pendingIndex and launches the billing flow.
 * handlePurchase then acknowledges a matching completed purchase and marks its IAPData as
 * purchased.
 */
package com.norritec.act_toolbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.act_toolbox.character_lcm.Activity_lcm_custom_main;
import com.norritec.act_toolbox.glcd.chartool.Activity_charset2;
import com.norritec.act_toolbox.glcd.chartool.Activity_font2bmp;
import com.norritec.project.IAPData;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import app.file.DialogHelper;
import app.file.LogHelper;
import app.file.NumberParser;
import app.file.ThemeHelper;
import callback.OnDialogResultListener;
import app.purchase.PreviewDialog;
import app.purchase.PurchaseCache;
import app.purchase.PurchaseSynchronizer;
import collect.immutable.ImmutableList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lists tools (e.g. LCM custom icon); locked tools are bought via Google Play Billing.
 * Queries prices and purchases (BillingClient) on resume and launches the chosen tool activity.
 */
public class Activity_toolbox extends MyLangCompat implements PurchasesUpdatedListener {
    Context context = this;

    ListView listView;
    Myapp app;
    /**
     * Rows in display order: 0 is the custom icon tool, 1 the GLCD charset tool and 2 the GLCD
     * string tool, so list positions index this list directly.
     */
    ArrayList toolItems = new ArrayList<>();
    ToolItemAdapter toolAdapter;
    String logTag = "studio";

    private BillingClient billingClient;
    /**
     * Product details from the last successful price query; null until then, which startPurchase
     * checks before launching a flow.
     */
    List productDetails;
    /**
     * Purchase list from the last purchase query, stored as returned.
     */
    List purchases;
    Random random = new Random();

    final int typeNormal = 0;
    final int typeSpecial = 1;

    /**
     * Product ids requested from the store; findSkuDetails and handlePurchase match each tool's
     * IAPData sku against them.
     */
    final String skuGlcd = "sku_rpi_glcd";
    final String skuCustomIcon = "sku_rpi_custom_icon";

    String keyParts[] = new String[]{
            "HBwDBhsvFwkPMyILJi88dWgiegYTFBMBDBUGOQ8VbXMcHAMGESIdBAwFDDshMCJzARkNFicQDBQ3",
            "ASQOOyw7UQseIy4GMR4mIxkjDn8wLUFgJQ0vYiIDDiYNJB15Hj12P2QhFGAAMHQILgMfZSIPZTs2",
            "AR0eKR1oGRp6FSUSHlEGIxMgFHcEMxsWOBUdLhpbHgB/Djd0BnB1OXApeQ0GQz4SEAwhHyQBGWAL",
            "KyMrflRgEg93YzYwDydtGA0pdRB4GB56cwBybzYXPSExIHIjYjMHBSALCSN0Pyx4Lh0hZXhoL2Em",
            "JSMFNygOYjQoLAAHEzM9BhkvHSB5PAwjJwUGChARPGsDHw5zLi4EEzcRHkQTFgECCigvdC57G0on",
            "NxBjCR8eMGEwAyMqGQQSGiplcTliAxA5NmYEGidxDQUdH3kEHn53NAB5LC8tKz8/axJaPz1hPRN2",
            "LBMGYyc5KD4RX2giLzVjDgIdO2wZDwwTZwcbOGElYyk/Ny8EcA0Eb2VnCwQDABMUFwU="};

    /**
     * Callback from billingclient
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchase) {
        int i;
        // Only an OK result with a list is handled; cancelled or failed flows change nothing, and
        // each returned purchase is checked against the pending tool.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchase != null) {
            for (i = 0; i < purchase.size(); i++) {
                Purchase p = (Purchase) purchase.get(i);
                handlePurchase(p);
            }
        }
    }

    /**
     * Index in toolItems of the tool whose flow was last launched; -1 until startPurchase runs,
     * and handlePurchase ignores purchases while it is out of range.
     */
    int pendingIndex = -1;

    /**
     * Show buy or preview dialog
     */
    public void showBuyOrPreviewDialog(final int i) {
        // Tools already bought open at once without the dialog.
        IAPData d = ((ToolItemData) toolItems.get(i)).iapData;

        if (d.purchased == true) {
            openTool(i);
            return;
        }
        PreviewDialog dialog = new PreviewDialog();

        dialog.setup(context, this, d.title, getString(R.string.buy));
        dialog.setOnDialogResultListener(new OnDialogResultListener() {
            @Override
            public void onDialogResult(String result, int ndx) {
                Log.v("makerapp", "onDialogOK:" + result + ", code=" + ndx);
                Log.v("makerapp", "Preview / buy : " + (dialog.buy ? "buy" : "preview"));
                // dialog.buy records the button chosen: false opens the tool as a preview, true
                // starts the purchase for the same index.
                if (dialog.buy == false) {
                    // preview : open the tool
                    openTool(i);
                } else {
                    // buy : start the purchase flow
                    startPurchase(i);
                }
            }
        });

        dialog.show();
    }

    public void initListView() {
        listView = (ListView) findViewById(R.id.lv);
    }

    /**
     * Runs on every onResume and builds and connects a new client. Only a successful setup starts
     * the price query, which in turn starts the purchase query.
     */
    public void startBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductPrices();
                }
            }

            // A lost connection is not retried here; the next onResume builds a new client.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    public void startPurchase(int i) {
        // An index outside toolItems is ignored.
        if (i < 0 || i >= toolItems.size()) return;

        if (NumberParser.isNetworkAvailable(context) == false) {
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }

        // Without product details there is nothing to launch with, so the purchase query runs and
        // the method returns. The user must choose buy again, and only queryProductPrices fills
        // productDetails.
        if (productDetails == null) {
            // not query yet, so do the query
            queryInAppPurchases();
            return;
        }

        // Saved before launch so the asynchronous onPurchasesUpdated callback can tell which tool
        // was bought.
        pendingIndex = i;
        // Finds the store details whose product id matches the tool's sku.
        ProductDetails productDetails = ToolItemData.findSkuDetails(((ToolItemData) toolItems.get(i)).iapData.sku, this.productDetails);
        productDetails.getProductId();
        ImmutableList productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()
        );

        // Build the billing flow params
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // Launch the billing flow
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Add the LCM custom icon tool item
     */
    public void addCustomIconTool() {
        // The last argument is the purchased flag, which starts false.
        IAPData d = new IAPData(getString(R.string.custom_icon_tool), skuCustomIcon, "Thank you for buying LCM custom icon tool", false);
        ToolItemData data = new ToolItemData(1, R.drawable.icon_lcm_custom, getString(R.string.custom_icon_tool), d, Activity_lcm_custom_main.class);
        toolItems.add(data);
    }

    /**
     * Add the GLCD charset and string tool items; both share one IAPData, so one purchase unlocks both
     */
    public void addGlcdTools() {
        // Both tools share one IAPData object, so marking it purchased unlocks the charset and
        // string tools together.
        IAPData d = new IAPData(getString(R.string.glcd_tools), skuGlcd, "Thank you for buying GLCD tools", false);
        toolItems.add(new ToolItemData(2, R.drawable.icon_glcd_charset, getString(R.string.Charset_tool), d, Activity_charset2.class));
        toolItems.add(new ToolItemData(3, R.drawable.icon_glcd_string, getString(R.string.String_tool), d, Activity_font2bmp.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ////////////////////////////////////////////////////////////
        // 1.Basic Setting
        ////////////////////////////////////////////////////////////
        LogHelper.logDebug(logTag, "");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbox);
        app = (Myapp) getApplicationContext();
        initListView();
        // Created before onResume starts billing, so every query callback has a handler to post
        // to.
        handler = new ToolboxHandler(this);

        ////////////////////////////////////////////////////////////
        // 2.Set Title and Toolbar
        ////////////////////////////////////////////////////////////
        random = new Random(System.currentTimeMillis());
        setTitle(getString(R.string.TOOLS));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.TOOLS);
        ThemeHelper.enableEdgeToEdge(this);

        ////////////////////////////////////////////
        // 3. Add LCM Custom Icon Studio item
        ///////////////////////////////////////////
        addCustomIconTool();
        // The add order fixes the list indices the rest of the class relies on.
        addGlcdTools();

        ////////////////////////////////////////////////////////////
        // 4. Put to toolAdapter
        ////////////////////////////////////////////////////////////
        toolAdapter = new ToolItemAdapter(context, toolItems);
        listView.setAdapter(toolAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onToolClicked(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Billing restarts on each resume, so prices and purchases are fetched again whenever the
        // screen comes back.
        startBillingClient();
    }

    public void onToolClicked(int position) {
        ToolItemData data = (ToolItemData) toolItems.get(position);
        // Locked rows go through the buy or preview dialog; unlocked rows start their tool without
        // the IAPData extra.
        if (data.showLock) {
            showBuyOrPreviewDialog(position);
        } else {
            startActivity(new Intent(context, data.activityClass));
        }
    }

    /**
     * openTool() : Open the tool with its IAPData, e.g. lcm custom icon
     */
    public void openTool(int position) {
        // The tool's IAPData is passed as a parcelable extra, so the launched activity gets its
        // title, sku and purchased flag.
        ToolItemData data = (ToolItemData) toolItems.get(position);

        IAPData d = ((ToolItemData) toolItems.get(position)).iapData;

        Bundle bundle = new Bundle();
        bundle.putParcelable("IAPData", d);

        Intent intent = new Intent(context, data.activityClass);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    // Acknowledges a purchase of the pending tool reported by the billing client.
    public void handlePurchase(Purchase purchase) {
        List sku = purchase.getProducts();
        // Only the first product id of the purchase is compared.
        if (sku.size() == 0) return;
        String sku_str = (String) sku.get(0);

        // The purchase must match the tool saved in pendingIndex; a purchase for any other sku is
        // left unhandled here.
        if (pendingIndex < 0 || pendingIndex >= toolItems.size()) return;
        IAPData d = ((ToolItemData) toolItems.get(pendingIndex)).iapData;

        if (d.sku.equals(sku_str) == false) return;

        // State 1 is Purchase.PurchaseState.PURCHASED, so pending purchases are not acknowledged.
        if (purchase.getPurchaseState() == 1) {
            // Purchases already acknowledged skip this step and do not change the purchased flag
            // here.
            if (purchase.isAcknowledged() == false) {
                // Acknowledge purchase
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // pendingIndex is read when the response arrives, not when the
                            // purchase was handled. Buying the string tool at index 2 sets the
                            // shared GLCD IAPData, so index 1 shows as unlocked too.
                            IAPData d = ((ToolItemData) toolItems.get(pendingIndex)).iapData;
                            d.purchased = true;
                        }
                        // The refresh is posted whatever the result, 500 ms later, with arg2 1000,
                        // the only action the handler acts on.
                        Message msg = new Message();
                        msg.arg2 = 1000;
                        handler.sendMessageDelayed(msg, 500);

                    }
                });
            }
        }
    }

    /////////////////////////////////////////////////////////////////////
    // Handler for async update
    /////////////////////////////////////////////////////////////////////
    private static class ToolboxHandler extends Handler {
        /**
         * Weak, so a delayed message cannot keep a finished activity in memory; a message that
         * arrives after the activity was collected is dropped.
         */
        private final WeakReference activityRef;

        public ToolboxHandler(Activity_toolbox activity) {
            activityRef = new WeakReference<Activity_toolbox>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;

            Activity_toolbox activity = (Activity_toolbox) activityRef.get();
            int action = msg.arg2;
            if (action == 1000) {
                // activity may already be collected
                if (activity == null) return;
                activity.updateListView(msg);
            }
        }

    }

    ToolboxHandler handler;

    public void queryInAppPurchases() {
        // Delay in milliseconds before the list refresh message is handled.
        final int wait_time = 500;

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                        purchases = list;
                        ToolItemData.applyPurchases(toolItems, purchases);
                        ArrayList cached = PurchaseCache.load();
                        PurchaseSynchronizer.sync(app, cached, purchases);
                        int i;
                        // This loop only logs each tool that has a sku as buy or NOT buy; the rows
                        // are redrawn by the delayed message.
                        for (i = 0; i < toolItems.size(); i++) {
                            ToolItemData data = (ToolItemData) toolItems.get(i);
                            if (data.iapData == null || data.iapData.sku.length() == 0) {
                                continue;
                            }
                            Log.d(logTag, "load_existing_purchase sku=" + data.iapData.sku + ", " + (data.iapData.purchased ? "buy" : "NOT buy"));
                        }
                        Message msg = new Message();
                        msg.arg2 = 1000;
                        handler.sendMessageDelayed(msg, wait_time);
                        Log.d(logTag, "onQueryPurchasesResponse: send_msg");
                    }
                }
        );
    }

    /**
     * Handle Async message
     *
     */
    public void updateListView(Message msg) {
        Log.d(logTag, "onAsync_update_listview: ");

        // Redraws the rows so lock states and prices written into toolItems appear; msg itself is
        // not read.
        toolAdapter.notifyDataSetChanged();
    }

    public void queryProductPrices() {
        // When the client is not ready, only a toast appears and neither prices nor purchases are
        // queried.
        if (billingClient.isReady()) {
            Log.d(logTag, "query_product_price: ready");
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(ToolItemData.buildProductQueries(toolItems))
                            .build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List list) {
                            // A failed or empty response leaves productDetails unchanged, so
                            // startPurchase keeps returning early and purchases are not queried
                            // either.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                                productDetails = list;
                                int i;
                                for (i = 0; i < list.size(); i++) {
                                    ProductDetails productDetail = (ProductDetails) list.get(i);
                                    ProductDetails.OneTimePurchaseOfferDetails offer = productDetail.getOneTimePurchaseOfferDetails();
                                    Log.d(logTag, "sku=" + productDetail.getProductId() + ", price=" + offer.getFormattedPrice());
                                }

                                // ============= apply the sku detail back to all pkg item
                                ToolItemData.applyPrices(productDetails, toolItems);

                                // Runs after prices have been written into the tool items; this
                                // query then posts the list refresh.
                                queryInAppPurchases();

                            }
                        }
                    }
            );
        } else {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
        }
    }
}
