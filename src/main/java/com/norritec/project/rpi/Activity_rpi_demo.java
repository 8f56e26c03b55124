/*
 * Builds a sectioned list of Raspberry Pi project demos for a ListView and controls which entry
 * opens by its in-app purchase state. onCreate fills demo_list through loadAllDemos and binds it
 * to a DemoAdapter. onResume connects a BillingClient, and a successful setup runs
 * queryProductPrice, which then calls load_existing_purchase to mark owned entries; that response,
 * like a purchase acknowledgement, posts a message with arg2 1000 that MessageHandler turns into
 * an adapter refresh 500 ms later. A tap opens the demo page when its entry is purchased, or shows
 * a PreviewDialog that leads either to a preview page or to launchPurchase, whose result returns
 * through onPurchasesUpdated and handlePurchase. purchase_demo_idx is the shared state that ties a
 * launched purchase to the list entry it updates.
 */
package com.norritec.project.rpi;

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
import com.norritec.common.Activity_simple_webview;
import com.norritec.project.DemoData;
import com.norritec.project.IAPData;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import adapter.DemoAdapter;
import collect.immutable.ImmutableList;
import dialog.MessageDialog;
import callback.OnDialogResultListener;
import app.purchase.PreviewDialog;
import app.purchase.PurchaseSynchronizer;
import app.purchase.PurchaseCache;
import app.file.CaesarCipher;
import app.file.AssetReader;
import util.CheckResult;
import app.file.DialogHelper;
import app.file.FileUtils;
import app.file.NumberParser;
import app.file.StringReverser;
import app.file.ThemeHelper;
import util.UpdateChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements PurchasesUpdatedListener because startBillingConnection registers this activity with
 * the BillingClient, so new purchase results arrive in onPurchasesUpdated.
 */
public class Activity_rpi_demo extends MyLangCompat implements PurchasesUpdatedListener {
    ListView lv;
    /**
     * Points at this activity itself; the builder methods use it for string resources and asset
     * checks, and the click handlers use it to start activities.
     */
    Context ctx = this;
    DemoAdapter adapter;
    BillingClient billingClient;
    /**
     * Replaced as a whole by each load_existing_purchase response; nothing merges old and new
     * lists.
     */
    List<Purchase> purchases;
    /**
     * Stays null until a product query returns OK with a non-empty list; launchPurchase treats
     * null as "not loaded yet" and returns without starting a purchase.
     */
    List<ProductDetails> productDetails;
    public static String TAG = "makerapp";
    Myapp myapp;
    MessageHandler msg_handler;

    /**
     * Every demo path is built as asset_prefix + EDITION_SUFFIX[edition] + "/" + relative path,
     * e.g. EDITION_PRO with "gps/html/rpi_gps.html" gives
     * "projects/rpi/pro/gps/html/rpi_gps.html".
     */
    final String asset_prefix = "projects/rpi/";
    /**
     * The edition values are used as indexes into EDITION_SUFFIX, so they must stay 0 to 2 and in
     * the same order as that array.
     */
    final int EDITION_FREE = 0;
    final int EDITION_PRO = 1;
    final int EDITION_INAPP = 2;

    final String[] EDITION_SUFFIX = {"free", "pro", "inapp"};

    Random rnd = new Random();
    /**
     * -1 means no purchase has been launched; handlePurchase ignores every purchase while this is
     * outside 0..demo_list.size()-1.
     */
    int purchase_demo_idx = -1;
    ArrayList<DemoData> demo_list = new ArrayList<>();

    /**
     * Each SKU_ constant is a position in SKU_LIST. The builder calls pass literal indexes that
     * match them, e.g. SKU_LIST[2] for DHT11 where SKU_DHT11 is 2, and they pass the same number
     * as page_id.
     */
    final int SKU_FLASHING_LED = 0;
    final int SKU_LCM_I2C = 1;
    final int SKU_DHT11 = 2;
    final int SKU_OLED_I2C = 3;
    final int SKU_OLED_SPI = 4;
    final int SKU_TFT_9225 = 5;
    final int SKU_18B20 = 6;
    final int SKU_18B20_IOT = 7;
    final int SKU_ADS1115 = 8;
    final int SKU_ROTARY = 9;
    final int SKU_AUTOMATION_USB = 10;
    final int SKU_AUTOMATION_BT = 11;
    final int SKU_AUTOMATION_BLE = 12;
    final int SKU_BMP280 = 13;
    final int SKU_PCF8591 = 14;
    final int SKU_GPS = 15;
    final int SKU_MPU_6050 = 16;
    final int SKU_AUTOMATION_LORA = 17;
    final int SKU_18B20_NOTIFY = 18;
    final int SKU_18B20_SMS = 19;
    final int SKU_LASER_SEC = 20;
    /**
     * Product ids sent to the billing library. Entries are picked by position, so inserting or
     * reordering one shifts the product of every later demo.
     */
    final String[] SKU_LIST = {
            "sku_rpi_flashing_led",
            "sku_rpi_lcm_i2c",
            "sku_rpi_dht11",
            "sku_rpi_i2c_oled",
            "sku_rpi_spi_oled",
            "sku_rpi_tft",
            "sku_rpi_18b20",
            "sku_rpi_18b20_iot",
            "sku_rpi_ads1115",
            "sku_rpi_rotary",
            "sku_rpi_automation_wifi",
            "sku_rpi_automation_bt",
            "sku_rpi_automation_ble",
            "sku_rpi_bmp280",
            "sku_rpi_pcf8591",
            "sku_rpi_gps",
            "sku_rpi_mpu6050",
            "sku_rpi_automation_lora",
            "sku_rpi_18b20_ifttt",
            "sku_rpi_18b20_sms",
            "sku_rpi_laser_security",
    };

    /**
     * Passed into each IAPData the builders create; onCreate assigns it from the
     * thank_buy_src_code resource as its last step.
     */
    String strThankBuySrcCode = "";

    /**
     * Static nested class that holds the activity only through a WeakReference, so delayed
     * messages still in the queue do not keep the activity strongly reachable.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference m_activity;

        public MessageHandler(Activity_rpi_demo activity) {
            m_activity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns the activity, or null once it has been collected.
            Activity_rpi_demo activity = (Activity_rpi_demo) m_activity.get();
            if (msg == null) return;

            // 1000 in arg2 is the marker set by both load_existing_purchase and the acknowledge
            // callback; messages without it are ignored.
            if (msg.arg2 == 1000) {
                activity.onAsync_update_listview(msg);
            }

        }
    }

    /**
     * The section's start index is read before any entry is added, so SectionData records the
     * position this section's first entry will take; with an empty list that is 0.
     */
    public void addBasicDemos() {

        int idx = demo_list.size();
        String title = ctx.getString(R.string.section_basic);
        SectionData section_data = new SectionData(title, idx);

        // Added through addLocalDemo, so this entry gets no IAPData, unlike the entries built
        // through addDemoWithIap.
        int page_id = 0, icon_id = R.drawable.icon_dev_led, edition = EDITION_PRO;
        String title_str = ctx.getString(R.string.PRJ_Flashing_LED), desc_str = "";
        String assets[] = {"flash_led/rpi_led_prj.zip", "flash_led/rpi_led.pdf"};
        boolean bNotify = false, bApp = false, bIot = false, bMarked = false;
        addLocalDemo(page_id, icon_id, edition, title_str, desc_str, "flash_led/html/rpi_led.html", assets, section_data, bNotify, bApp, bIot, bMarked);
    }

    /**
     * Adds four entries that share one SectionData, whose index is the list size before the first
     * of them is added.
     */
    public void addSensorDemos() {
        String section_title = ctx.getString(R.string.sensor);
        SectionData section_data = new SectionData(section_title, demo_list.size());

        // DHT11
        int page_id = 2, icon_id = R.drawable.icon_dht11_128, edition = EDITION_PRO;
        // The title resource is looked up twice, once for the list entry and once for the IAPData
        // title that PreviewDialog shows.
        String title = ctx.getString(R.string.prj_dht11), desc = "";
        IAPData iap_data = new IAPData(ctx.getString(R.string.prj_dht11), SKU_LIST[2], strThankBuySrcCode, false);
        String url = "dht11/html/rpi_dht11.html";
        // Both asset names go through CaesarCipher.decrypt before use; addDemoWithIap then
        // prefixes them, and the first element is also passed to DemoData.set on its own.
        String assets[] = {CaesarCipher.decrypt("578iob68/wwq_kpy89_wzo.h"), CaesarCipher.decrypt("718kib82/yqq_epa29.qlm")};
        addDemoWithIap(page_id, icon_id, edition, title, desc, url, assets, section_data, false, false, false, false, iap_data);

        // 18b20
        page_id = 6;
        icon_id = R.drawable.icon_18b20;
        edition = EDITION_PRO;
        title = ctx.getString(R.string.prj_18b20);
        desc = ctx.getString(R.string.prj_desc_temp_18b20);
        url = "18b20/html/rpi_18b20.html";
        addDemoWithIap(page_id, icon_id, edition, title, desc, url, new String[]{CaesarCipher.decrypt("19627h39/syo_04c16.i"), CaesarCipher.decrypt("41159c61/vqj_29f31.qej")}, section_data,
                false, false, false, false, new IAPData(ctx.getString(R.string.prj_18b20), SKU_LIST[6], strThankBuySrcCode, false));


        // BMP280
        addDemoWithIap(13, R.drawable.bmp280_128, EDITION_PRO, ctx.getString(R.string.prj_bmp280), ctx.getString(R.string.high_precision), "bmp280/html/rpi_bmp280.htm",
                new String[]{CaesarCipher.decrypt("123cos303/tsj_enr592_qtm.b"), CaesarCipher.decrypt("662hsr842/xro_dsv446.vjh")},
                section_data, false, false, false, false,
                new IAPData(ctx.getString(R.string.prj_bmp280), SKU_LIST[13], strThankBuySrcCode, false));

        // MPU6050
        addDemoWithIap(16, R.drawable.icon_mpu6050, EDITION_PRO, ctx.getString(R.string.MPU6050_sensor), ctx.getString(R.string.prj_6050_desc), "mpu6050/html/rpi_mpu6050.htm",
                new String[]{CaesarCipher.decrypt("866uva4618/xxo_uva4618_vzp.h"), CaesarCipher.decrypt("733tsx3387/uwl_tsx3387.ski")},
                section_data, false, false, false, false,
                new IAPData(ctx.getString(R.string.MPU6050_sensor), SKU_LIST[16], strThankBuySrcCode, false));
    }

    /**
     * Builds the display section: the LCM entry goes through addLocalDemo without a purchase
     * record, and the OLED and TFT entries go through addDemoWithIap.
     */
    public void addDisplayDemos() {
        String section_title = ctx.getString(R.string.Display);
        SectionData section_data = new SectionData(section_title, demo_list.size());
        // lcm_i2c
        addLocalDemo(1, R.drawable.icon_lcm_i2c, EDITION_PRO, ctx.getString(R.string.C8051_LCM1602_I2C), ctx.getString(R.string.prj_desc_8574), "lcm_i2c/html/rpi_i2c_lcm.html",
                new String[]{"lcm_i2c/rpi_i2c_lcm_prj.zip", "lcm_i2c/rpi_i2c_lcm.pdf"}, section_data,
                false, false, false, false);

        // OLED
        addDemoWithIap(3, R.drawable.icon_oled, EDITION_PRO, ctx.getString(R.string.prj_oled_i2c), ctx.getString(R.string.prj_desc_SSD1306), "i2c_oled/html/rpi_i2c_oled.html",
                new String[]{CaesarCipher.decrypt("348l6k_sthh/utq_m0f_woil_tzm.h"), CaesarCipher.decrypt("963r8f_uonj/avl_o5l_rukg.vgo")},
                section_data, false, false, false, false,
                new IAPData(ctx.getString(R.string.prj_oled_i2c), SKU_LIST[3], strThankBuySrcCode, false));

        // Shares its icon and description resource with the I2C OLED entry above; the two differ
        // in page id, page path, assets and SKU index (4 here, 3 above).
        addDemoWithIap(4, R.drawable.icon_oled, EDITION_PRO, ctx.getString(R.string.prj_oled_spi), ctx.getString(R.string.prj_desc_SSD1306), "spi_oled/html/rpi_spi_oled.html",
                new String[]{CaesarCipher.decrypt("792zyk_xnlm/yyk_brp_qsnf_ytq.b"), CaesarCipher.decrypt("474wwm_vpik/vwm_ztm_splh.whj")},
                section_data, false, false, false, false,
                new IAPData(ctx.getString(R.string.prj_oled_spi), SKU_LIST[4], strThankBuySrcCode, false));

        // TFT
        addDemoWithIap(5, R.drawable.icon_tft, EDITION_PRO, ctx.getString(R.string.prj_tft), ctx.getString(R.string.prj_desc_ILI9225), "tft/html/rpi_tft_9225.html",
                new String[]{CaesarCipher.decrypt("528yhb/txn_bkv_igut.h"), CaesarCipher.decrypt("526yhz/tvn_zkv_4480.vih")},
                section_data, false, false, false, false,
                new IAPData(ctx.getString(R.string.prj_tft), SKU_LIST[5], strThankBuySrcCode, false));


    }

    /**
     * All three entries in this section pass bMarked as true, which addLocalDemo and
     * addDemoWithIap copy to DemoData.marked.
     */
    public void addMiscDemos() {
        // section data
        String section_title = ctx.getString(R.string.Misc);
        SectionData section_data = new SectionData(section_title, demo_list.size());

        // PCF8591
        addLocalDemo(14, R.drawable.icon_pcf8591_128, EDITION_PRO, ctx.getString(R.string.prj_pcf8591), "", "pcf8591_8bit_adc/html/rpi_pcf8591.html",
                new String[]{CaesarCipher.decrypt("723wei5728_1ikw_cgj/uwk_wei5728_syl.g"), CaesarCipher.decrypt("647vgm4967_5hma_eki/yvm_vgm4967.wjj")}, section_data,
                false, false, false, true);
        // ADS1115
        addDemoWithIap(8, R.drawable.icon_16bit_adc128, EDITION_PRO, ctx.getString(R.string.ads1115), "", "ads1115/html/rpi_ads1115.html",
                new String[]{CaesarCipher.decrypt("759hib8602/awn_hib8602.yyo.g"), CaesarCipher.decrypt("185blx2966/wqq_blx2966.uen")},
                section_data, false, false, false, true,
                new IAPData(ctx.getString(R.string.ads1115), SKU_LIST[8], strThankBuySrcCode, false));

        // Rotary
        addDemoWithIap(9, R.drawable.icon_rotary_encoder128, EDITION_PRO, ctx.getString(R.string.Rotary_encoder), "", "rotary/html/rpi_rotary.html",
                new String[]{CaesarCipher.decrypt("381uwudzz/zql_srbbug_szk.h"), CaesarCipher.decrypt("245tsycvd/vuk_wqxftc.rhk")},
                section_data, false, false, false, true,
                new IAPData(ctx.getString(R.string.Rotary_encoder), SKU_LIST[9], strThankBuySrcCode, false));
    }

    /**
     * The section index is taken before the three IoT entries are added.
     */
    public void addIotDemos() {
        String section_title = ctx.getString(R.string.prj_section_iot);
        SectionData section_data = new SectionData(section_title, demo_list.size());

        // Uses addDemoWithFlags, which also sets cloud and online (both true here) but takes no
        // marked argument, so marked keeps the DemoData default.
        addDemoWithFlags(7, R.drawable.icon_environment_iot_128, EDITION_PRO, ctx.getString(R.string.prj_rpi_iot), ctx.getString(R.string.prj_desc_temp_18b20), "18b20_iot/html/rpi_18b20_iot.html",
                new String[]{CaesarCipher.decrypt("59367e79_nxw/asn_43k55_ltc_uam.i"), CaesarCipher.decrypt("28736i48_kwa/zwk_80j92_pqb.rlm")}, section_data, false, true, true, true, true,
                new IAPData(ctx.getString(R.string.prj_rpi_iot), SKU_LIST[7], strThankBuySrcCode, false));

        // bNotify is true here and in the SMS entry below, and both pass bMarked as true.
        addDemoWithIap(18, R.drawable.icon_18b20_ifttt, EDITION_PRO, ctx.getString(R.string.prj_rpi_18b20_ifttt), ctx.getString(R.string.prj_desc_temp_18b20), "18b20_ifttt/html/rpi_18b20_notify.html",
                new String[]{CaesarCipher.decrypt("39447f59_loxwc/uym_02e14_wswrjb_tus.c"), CaesarCipher.decrypt("36844j56_llbwz/uvq_76e88_twwonb.xgl")}, section_data, true, false, false, true,
                new IAPData(ctx.getString(R.string.prj_rpi_18b20_ifttt), SKU_LIST[18], strThankBuySrcCode, false));

        addDemoWithIap(19, R.drawable.icon_18b20_sms, EDITION_PRO, ctx.getString(R.string.prj_rpi_18b20_sms), ctx.getString(R.string.prj_desc_temp_18b20), "18b20_sms/html/rpi_18b20_sms.html",
                new String[]{CaesarCipher.decrypt("83991k03_apb/uyq_06e18_buv_xus.c"), CaesarCipher.decrypt("94502g14_bqx/vur_67f79_xvw.yhk")}, section_data, true, false, false, true,
                new IAPData(ctx.getString(R.string.prj_rpi_18b20_sms), SKU_LIST[19], strThankBuySrcCode, false));

    }

    /**
     * The GPS section holds a single purchasable entry.
     */
    public void addGpsDemos() {
        String section_title = ctx.getString(R.string.prj_section_gps);
        SectionData section_data = new SectionData(section_title, demo_list.size());

        // GPS
        addDemoWithIap(15, R.drawable.icon_gps128, EDITION_PRO, ctx.getString(R.string.prj_gps), ctx.getString(R.string.prj_gps_desc), "gps/html/rpi_gps.html",
                new String[]{CaesarCipher.decrypt("759nub/wyp_pwx_wws.e"), CaesarCipher.decrypt("498kya/axm_otb.tmn")},
                section_data, false, false, false, false,
                new IAPData(ctx.getString(R.string.prj_gps), SKU_LIST[15], strThankBuySrcCode, false));

    }

    /**
     * The security section holds a single entry, with bNotify and bMarked both true.
     */
    public void addSecurityDemos() {
        String section_title = ctx.getString(R.string.prj_section_security);
        SectionData section_data = new SectionData(section_title, demo_list.size());

        // LASER
        addDemoWithIap(20, R.drawable.icon_laser128, EDITION_PRO, ctx.getString(R.string.prj_rpi_laser_security), ctx.getString(R.string.prj_rpi_laser_security_desc), "laser_security/html/rpi_laser.html",
                new String[]{CaesarCipher.decrypt("588qiajz_xmkzzqyg/wxq_tixmz_amhcznbg_xzo.h"),
                        CaesarCipher.decrypt("914ubwns_bfgdsmcz/aqm_mebfv.qho")}, section_data,
                true, false, false, true,
                new IAPData(ctx.getString(R.string.prj_rpi_laser_security), SKU_LIST[20], strThankBuySrcCode, false));

    }

    /**
     * Starts from the existence of the HTML page and ANDs in each asset, so any missing file gives
     * false; with an empty assets array only the page is checked.
     */
    public boolean AllFileExist(String html_file, String[] assets) {
        boolean allExist = FileUtils.assetExists(ctx, html_file);
        for (int j = 0; j < assets.length; j++) {
            boolean asset_exist = FileUtils.assetExists(ctx, assets[j]);
            // The conditional has the same result as allExist && asset_exist.
            allExist = (allExist && asset_exist) ? true : false;
        }
        return allExist;
    }

    /**
     * Ignores any result other than OK, and a null list; otherwise each purchase goes to
     * handlePurchase in the order the library supplied.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (int j = 0; j < list.size(); j++) {
                Purchase p = list.get(j);
                handlePurchase(p);
            }
        }
    }

    /**
     * Acknowledges a purchase only when its first product id equals the SKU of the entry at
     * purchase_demo_idx, its state is PURCHASED and it is not yet acknowledged. Pending or already
     * acknowledged purchases are left unchanged.
     */
    public void handlePurchase(Purchase purchase) {
        List<String> sku_list = purchase.getProducts();
        // A purchase with no product ids has nothing to compare against the selected entry.
        if (sku_list.size() == 0) return;
        String product_id = sku_list.get(0);
        // Bounds check against the index stored by launchPurchase; before any launch it is -1 and
        // the purchase is skipped.
        if (purchase_demo_idx >= 0 && purchase_demo_idx < demo_list.size()) {
            DemoData dd = demo_list.get(purchase_demo_idx);
            if (dd.iapData.sku.equals(product_id)) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // Reads purchase_demo_idx again when the callback runs, so it
                                    // marks whatever entry that field points at then, not a copy
                                    // taken when the acknowledgement was sent.
                                    DemoData dd1 = demo_list.get(purchase_demo_idx);
                                    dd1.iapData.purchased = true;
                                }
                                // The refresh message is posted whether or not the acknowledgement
                                // succeeded, so the list redraws either way and shows the flag as
                                // it stands.
                                Message msg = new Message();
                                msg.arg2 = 1000;
                                // Posted with a 500 ms delay through msg_handler, so the adapter
                                // refresh runs on that handler's looper rather than inside the
                                // billing callback.
                                msg_handler.sendMessageDelayed(msg, 500);
                            }
                        };
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

                    }
                }
            }
        }

    }

    /**
     * Called by MessageHandler for arg2 1000; notifyDataSetChanged makes the adapter redraw from
     * demo_list, whose entries the billing callbacks have updated in place.
     */
    public void onAsync_update_listview(Message msg) {
        Log.d(TAG, "onAsync_update_listview: ");
        adapter.notifyDataSetChanged();
    }


    /**
     * Asks for owned one-time products. The response replaces purchases, marks entries through
     * DemoData.updatePurchased, then passes the SKUs from PurchaseCache.load with the new list to
     * PurchaseSynchronizer.sync.
     */
    public void load_existing_purchase() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        PurchasesResponseListener listener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> result_purchases) {
                // The result list is stored without checking the result code.
                purchases = result_purchases;
                DemoData.updatePurchased(demo_list, purchases);
                ArrayList skus = PurchaseCache.load();
                PurchaseSynchronizer.sync(myapp, skus, purchases);

                // Logging only: reports the owned state of each entry that has IAPData with a
                // non-empty SKU.
                for (int j = 0; j < demo_list.size(); j++) {
                    DemoData dd = demo_list.get(j);
                    if (dd.iapData != null) {
                        if (dd.iapData.sku.length()!=0)   {
                            Log.d(TAG, "load_existing_purchase sku=" + dd.iapData.sku + ", " + (dd.iapData.purchased == true ? "buy" : "NOT buy"));
                        }
                    }
                }
                // Same refresh marker and 500 ms delay as the acknowledge path, so both routes end
                // in one notifyDataSetChanged call.
                Message msg = new Message();
                msg.arg2 = 1000;
                msg_handler.sendMessageDelayed(msg, 500);
                Log.d(TAG, "onQueryPurchasesResponse: send_msg");
            }
        };

        // Asynchronous; the listener above runs later, and purchases keeps its previous value
        // until then.
        billingClient.queryPurchasesAsync(params, listener);
    }


    /**
     * Shows a toast and returns if the client is not connected. Otherwise it requests details for
     * the products that DemoData.getProductList builds from demo_list.
     */
    public void queryProductPrice() {
        if (billingClient.isReady() == false) {
            Toast.makeText(ctx, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, "query_product_price: ready");
        List<QueryProductDetailsParams.Product> product_list = DemoData.getProductList(demo_list);
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                product_list
                        ).build();

        ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> pd_list) {
                // check billingResult
                // process returned productDetailsList
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // An empty list leaves productDetails unchanged and skips both the price
                    // update and the purchase load.
                    if (pd_list.isEmpty() == false) {
                        productDetails = pd_list;
                        for (int j = 0; j < pd_list.size(); j++) {
                            ProductDetails pd = pd_list.get(j);
                            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                                    pd.getOneTimePurchaseOfferDetails();

                            // Logs each product's formatted one-time price;
                            // getOneTimePurchaseOfferDetails applies to in-app products, the type
                            // this activity queries.
                            Log.d(TAG, "sku=" + pd.getProductId() + ", price=" + oneTimePurchaseOfferDetails.getFormattedPrice());
                        }
                        // Prices are written into demo_list before ownership is loaded, and
                        // load_existing_purchase only runs from here on this path, so owned states
                        // appear only after a successful price query.
                        DemoData.updatePrice(productDetails, demo_list);
                        load_existing_purchase();
                    }
                }
            }
        };

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
    }

    /**
     * A linear scan keeps the last entry whose pageId matches; with no match idx stays 0 and the
     * list scrolls to the top. For example page id 13 finds the BMP280 entry.
     */
    public void scrollToID(int demo_page_id) {
        // find index of page_ID
        int idx = 0;
        for (int j = 0; j < demo_list.size(); j++) {
            DemoData dd = demo_list.get(j);
            if (demo_page_id == dd.pageId) {
                idx = j;
            }
        }
        // scroll down
        scrollListDelayed(50, idx);
    }

    /**
     * Turns relative paths into full asset paths, swaps in localized versions where they exist,
     * and appends a DemoData without purchase data.
     */
    public void addLocalDemo(int page_id, int icon_id, int edition, String title, String desc, String url, String assets[], SectionData section_data, boolean bNotify, boolean bApp, boolean bIot, boolean bMarked) {
        // E.g. edition EDITION_PRO and url "flash_led/html/rpi_led.html" give
        // "projects/rpi/pro/flash_led/html/rpi_led.html".
        String url_str = asset_prefix + EDITION_SUFFIX[edition] + "/" + url;
        // get language compat URL
        String url_lang = AssetReader.getLocalizedPath(ctx, url_str);
        if (FileUtils.assetExists(ctx, url_lang)) {
            url_str = url_lang;
        }
        // Rewrites the caller's array in place, so each array literal passed here must be a fresh
        // one. Only files with a pdf extension are checked for localized versions.
        for (int j = 0; j < assets.length; j++) {
            assets[j] = asset_prefix + EDITION_SUFFIX[edition] + "/" + assets[j];
            // compareToIgnoreCase makes "PDF" match as well as "pdf".
            if (FileUtils.getFileExtension(assets[j]).compareToIgnoreCase("pdf") == 0) {
                url_lang = AssetReader.getLocalizedPath(ctx, assets[j]);
                if (FileUtils.assetExists(ctx, url_lang)) {
                    assets[j] = url_lang;
                }
            }
        }
        AllFileExist(url_str, assets);

        DemoData data = new DemoData();
        // True for every edition except EDITION_FREE; all calls in this class pass EDITION_PRO.
        final boolean BUY = edition != EDITION_FREE;
        // The preview page is the same resolved, possibly localized, page as the main URL.
        final String PREVIEW_URL = url_str;
        data.set(page_id, icon_id, title, desc, url_str, assets[0],
                assets, BUY, section_data, bNotify, PREVIEW_URL, bIot, bApp);
        data.marked = bMarked;
        demo_list.add(data);
    }

    /**
     * Same path resolution as addLocalDemo, then it attaches the given IAPData and sets hasIap so
     * the entry's purchase state can be tracked.
     */
    public void addDemoWithIap(int page_id, int icon_id, int edition, String title, String desc, String url, String assets[], SectionData section_data, boolean bNotify, boolean bApp, boolean bIot, boolean bMarked, IAPData iap_data) {
        String url_str = asset_prefix + EDITION_SUFFIX[edition] + "/" + url;
        // get language compat URL
        String url_lang = AssetReader.getLocalizedPath(ctx, url_str);
        if (FileUtils.assetExists(ctx, url_lang)) {
            url_str = url_lang;
        }
        for (int j = 0; j < assets.length; j++) {
            // Every asset gets the same prefix and edition folder as the page, e.g.
            // "projects/rpi/pro/" followed by the name.
            assets[j] = asset_prefix + EDITION_SUFFIX[edition] + "/" + assets[j];
            if (FileUtils.getFileExtension(assets[j]).compareToIgnoreCase("pdf") == 0) {
                url_lang = AssetReader.getLocalizedPath(ctx, assets[j]);
                if (FileUtils.assetExists(ctx, url_lang)) {
                    assets[j] = url_lang;
                }
            }
        }
        AllFileExist(url_str, assets);

        DemoData data = new DemoData();
        final boolean BUY = edition != EDITION_FREE;
        final String PREVIEW_URL = url_str;
        data.set(page_id, icon_id, title, desc, url_str, assets[0],
                assets, BUY, section_data, bNotify, PREVIEW_URL, bIot, bApp);
        data.iapData = iap_data;
        data.hasIap = true;
        data.marked = bMarked;
        demo_list.add(data);
    }

    /**
     * Same as addDemoWithIap except that bCloud and bOnline replace bMarked; marked is not set
     * here.
     */
    public void addDemoWithFlags(int page_id, int icon_id, int edition, String title, String desc, String url, String assets[], SectionData section_data, boolean bNotify, boolean bApp, boolean bIot, boolean bCloud, boolean bOnline, IAPData iap_data) {
        String url_str = asset_prefix + EDITION_SUFFIX[edition] + "/" + url;
        // get language compat URL
        String url_lang = AssetReader.getLocalizedPath(ctx, url_str);
        if (FileUtils.assetExists(ctx, url_lang)) {
            url_str = url_lang;
        }
        for (int j = 0; j < assets.length; j++) {
            assets[j] = asset_prefix + EDITION_SUFFIX[edition] + "/" + assets[j];
            if (FileUtils.getFileExtension(assets[j]).compareToIgnoreCase("pdf") == 0) {
                url_lang = AssetReader.getLocalizedPath(ctx, assets[j]);
                if (FileUtils.assetExists(ctx, url_lang)) {
                    assets[j] = url_lang;
                }
            }
        }
        AllFileExist(url_str, assets);

        DemoData data = new DemoData();
        final boolean BUY = edition != EDITION_FREE;
        final String PREVIEW_URL = url_str;
        data.set(page_id, icon_id, title, desc, url_str, assets[0],
                assets, BUY, section_data, bNotify, PREVIEW_URL, bIot, bApp);
        data.iapData = iap_data;
        data.hasIap = true;
        data.cloud = bCloud;
        data.online = bOnline;
        demo_list.add(data);
    }

    /**
     * Builds the four home automation entries; the Bluetooth and BLE entries pass bApp as true.
     */
    public void addAutomationDemos() {
        String section_title = ctx.getString(R.string.prj_section_automation);
        SectionData section_data = new SectionData(section_title, demo_list.size());

        // WIFI
        addDemoWithIap(10, R.drawable.icon_automation_wifi, EDITION_PRO, ctx.getString(R.string.prj_home_automation_browser), "", "automation_wifi/html/rpi_wifi_automation.html",
                new String[]{CaesarCipher.decrypt("737hxavphalvu_dpip/uwp_dpip_dbarthwpvq_wuq.c"),
                        CaesarCipher.decrypt("967jaaxshcovw_drlp/xwr_drlp_gbcutjzpxt.yjm")}, section_data,
                false, false, false, true,
                new IAPData(ctx.getString(R.string.prj_home_automation_browser), SKU_LIST[10], strThankBuySrcCode, false));

        // BT
        addDemoWithIap(11, R.drawable.icon_automation_bt, EDITION_PRO, ctx.getString(R.string.prj_home_automation_bt), "", "automation_bt/html/rpi_bt_automation.html",
                new String[]{CaesarCipher.decrypt("735hxyvpfaltu_ga/wwl_iw_hxyvpfaltu.e"),
                        CaesarCipher.decrypt("236cxzqpgvlup_hv/xrl_dw_cxzqpgvlup.vfi")}, section_data,
                false, true, false, true,
                new IAPData(ctx.getString(R.string.prj_home_automation_bt), SKU_LIST[11], strThankBuySrcCode, false));

        // bLE
        addDemoWithIap(12, R.drawable.icon_automation_ble, EDITION_PRO, ctx.getString(R.string.prj_rpi_automation_ble), "", "automation_ble/html/rpi_ble_automation.html",
                new String[]{CaesarCipher.decrypt("486eczsugxqur_hpm/vxo_jri_gybuqizmwt.h"),
                        CaesarCipher.decrypt("988jcbxuicqww_jum/axq_jtn_idbwvibrwv.xlo")}, section_data,
                false, true, false, true,
                new IAPData(ctx.getString(R.string.prj_rpi_automation_ble), SKU_LIST[12], strThankBuySrcCode, false));

        // LORA
        addDemoWithIap(17, R.drawable.icon_automation_wifi, EDITION_PRO, ctx.getString(R.string.prj_home_automation_lora), "", "automation_lora/html/rpi_lora_automation.html",
                new String[]{CaesarCipher.decrypt("454ezxsrexnsr_pswe/wtm_pswe_fyxtqeymss_twn.e"),
                        CaesarCipher.decrypt("131bxuppbulpo_mpub/uqj_mpub_dvurnbwjpq.qgg")}, section_data,
                false, false, false, true,
                new IAPData(ctx.getString(R.string.prj_home_automation_lora), SKU_LIST[17], strThankBuySrcCode, false));
    }

    /**
     * The order matters: the handler exists before any billing callback can post to it, demo_list
     * is filled before the adapter wraps it, and the scroll request follows setAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpi_demo);

        myapp = (Myapp) getApplication();
        this.setTitle(ctx.getString(R.string.RPI_projects));
        // Created here on the UI thread, so its messages are handled on the main looper where the
        // ListView can be updated.
        msg_handler = new MessageHandler(Activity_rpi_demo.this);
        // Toolbar
        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        tb.setTitle(R.string.RPI_projects);
        ThemeHelper.enableEdgeToEdge(this);

        // Reseeds the generator with the current time; it decides in onDemoClicked whether the
        // update check runs.
        rnd = new Random(System.currentTimeMillis());
        bind_variables();
        loadAllDemos();
        // The adapter is given demo_list itself, so later in-place changes to its entries show
        // after notifyDataSetChanged.
        adapter = new DemoAdapter(ctx, demo_list);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDemoClicked(position);
            }
        });
        // "listview_id" holds a page id, not a list position; Bundle.getInt returns 0 when the key
        // is absent, which scrolls to page 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int item_id = bundle.getInt("listview_id");
            scrollToID(item_id);
        }

        strThankBuySrcCode = ctx.getString(R.string.thank_buy_src_code);
    }

    /**
     * Starts a new billing connection on every resume, replacing the billingClient field each
     * time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startBillingConnection();
    }

    /**
     * The call order sets the section order in the list. Counting entries, the sections start at 0
     * (basic), 1 (display), 5 (sensor), 9 (IoT), 12 (GPS), 13 (automation), 17 (security) and 18
     * (misc), for 21 entries in total.
     */
    public void loadAllDemos() {
        addBasicDemos();
        addDisplayDemos();
        addSensorDemos();
        addIotDemos();
        addGpsDemos();
        addAutomationDemos();
        addSecurityDemos();
        addMiscDemos();
    }

    /**
     * nextInt(3) yields 0, 1 or 2, so about one tap in three (value 1) runs UpdateChecker.check
     * first. If that reports an error, a dialog replaces the normal action and the method returns.
     */
    public void onDemoClicked(int position) {
        int rand_num = rnd.nextInt(3);
        Log.d(TAG, "" + rand_num);
        if (rand_num == 1) {
            UpdateChecker update_check = new UpdateChecker();
            CheckResult result = update_check.check(ctx, false);
            if (result.hasError()) {
                MessageDialog dlg = new MessageDialog();
                // The message is the text from StringReverser.reverse, a colon, and the checker's
                // message.
                dlg.init(ctx, this, ctx.getString(R.string.MESSAGE), StringReverser.reverse("RRE") + ":" + result.getMessage(), ctx.getString(R.string.OK), ctx.getString(R.string.EMAIL), R.drawable.ic_launcher);
                dlg.show();
                dlg.setListener(new OnDialogResultListener() {
                    @Override
                    public void onDialogResult(String strInput, int id) {
                        // The email button sends device info from FileUtils.getDeviceInfo and the
                        // error text through FileUtils.sendEmail.
                        if (id == MessageDialog.RESULT_EMAIL) {  // send email
                            FileUtils.sendEmail(ctx, new String[]{StringReverser.reverse("elpmaxe.liam@resu")}, FileUtils.getDeviceInfo(ctx), StringReverser.reverse("RRE") + " " + result.getMessage());
                        }
                        // Runs for every button, so closing the error dialog in any way ends this
                        // activity.
                        finish();
                    }
                });
                return;
            }
        }
        DemoData demo_data = demo_list.get(position);
        // A purchased entry opens Activity_webview_demo with the whole DemoData as a parcelable;
        // any other entry gets the purchase dialog instead.
        if (demo_data.iapData.purchased) {
            DemoData data = demo_list.get(position);

            Bundle bundle = new Bundle();
            bundle.putParcelable("DemoData", data);
            startActivity(new Intent(ctx, Activity_webview_demo.class).putExtras(bundle));
        } else {
            showPurchaseDialog(position);
        }
    }

    /**
     * Must run before onCreate calls setAdapter on lv.
     */
    public void bind_variables() {
        lv = (ListView) findViewById(R.id.lv);
    }

    /**
     * Builds a client that reports purchases to this activity and accepts pending purchases, then
     * connects; an OK setup goes straight to queryProductPrice.
     */
    public void startBillingConnection() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int response = billingResult.getResponseCode();
                if (response == BillingClient.BillingResponseCode.OK) {
                    queryProductPrice();  //load product prices
                }
            }
        });

    }

    /**
     * Checks in turn that the position is in range, that a network is available and that product
     * details are loaded, then stores purchase_demo_idx before launching so handlePurchase can
     * match the result to this entry.
     */
    public void launchPurchase(int position) {
        if (position < 0) return;
        if (position >= demo_list.size()) return;
        if (!NumberParser.isNetworkAvailable(ctx)) {
            String strWifi = ctx.getString(R.string.No_internet);  // no internet connection
            DialogHelper.showMessage(ctx, ctx.getString(R.string.MESSAGE), strWifi);
            return;
        }
        // Without product details it only calls load_existing_purchase and returns; the user has
        // to start the purchase again.
        if (productDetails == null) {
            load_existing_purchase();
            return;
        }
        purchase_demo_idx = position;
        DemoData dd = demo_list.get(position);
        // Looks up the entry's SKU among the loaded details; null means the store returned no
        // product with that id, and the user gets the "not in store" message.
        ProductDetails pd = DemoData.findProductDetails(dd.iapData.sku, productDetails);
        if (pd == null) {
            DialogHelper.showMessage(ctx, ctx.getString(R.string.MESSAGE), ctx.getString(R.string.prj_not_in_store));
            return;
        }
        pd.getProductId();

        BillingFlowParams.ProductDetailsParams productDetailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(pd)
                        .build();

        // A billing flow for a single product, wrapped in ImmutableList.of.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(ImmutableList.of(
                        productDetailsParams
                ))
                .build();

        billingClient.launchBillingFlow(
                this, billingFlowParams);
    }

    /**
     * Shows a PreviewDialog titled with the entry's IAPData title. Its buy flag, read in the
     * callback, chooses between the preview page and launchPurchase.
     */
    public void showPurchaseDialog(int position) {
        if (position < 0) return;
        DemoData dd = demo_list.get(position);
        IAPData iap_data = dd.iapData;
        final PreviewDialog dlg = new PreviewDialog();
        String strExtraInfo = ctx.getString(R.string.buy_py_src_code);
        dlg.setup(ctx, this, iap_data.title, strExtraInfo);
        dlg.setOnDialogResultListener(new OnDialogResultListener() {
            @Override
            public void onDialogResult(String strInput, int id) {
                Log.v("makerapp", "onDialogOK:" + strInput + ", code=" + id);
                Log.v("makerapp", "Preview / buy : " + (dlg.buy ? "buy" : "preview"));
                if (dlg.buy == false) {
                    openPreviewWebview(position);
                } else {
                    launchPurchase(position);
                }
            }
        });
        dlg.show();
    }

    /**
     * Opens the entry's preview page in Activity_simple_webview, passing its title and a page to
     * show when there is no internet connection, under the bundle keys that activity reads.
     */
    public void openPreviewWebview(int listview_idx) {
        DemoData dd = demo_list.get(listview_idx);
        Bundle bundle = new Bundle();
        bundle.putString("strAssetHtml", dd.previewHtml);  //preview url
        bundle.putString("strTitle", dd.title);
        bundle.putString("strAssetHtml_nointernet", dd.noInternetHtml);// no internet page
        startActivity(new Intent(ctx, Activity_simple_webview.class).putExtras(bundle));
    }

    /**
     * The Handler is bound to the calling thread's looper, which is the UI thread for calls from
     * onCreate. Any exception from the scroll is caught and ignored, so a failed scroll has no
     * visible effect.
     */
    public void scrollListDelayed(long delay_in_millisecond, int idx) {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    lv.smoothScrollToPosition(idx);
                } catch (Exception e) {
                }
            }
        }, delay_in_millisecond);
    }


}
