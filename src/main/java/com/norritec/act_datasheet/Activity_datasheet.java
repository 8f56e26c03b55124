/*
 * Shows a list of electronics datasheets grouped by category, and opens a chosen entry's product
 * page or PDF in another app. onCreate looks up the list view, then six load methods each build
 * one category from fixed entries through addEntry and append it to the shared categories list.
 * The order of those load calls is therefore the on-screen category order. The adapter is created
 * only after every load has run, over that same list. A tap maps the row position back to a
 * category and an item, then shows a dialog whose two buttons open the entry's URLs through
 * openUrl.
 */
package com.norritec.act_datasheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.file.ThemeHelper;
import com.norritec.rpi_workshop.MyLangCompat;
import com.norritec.rpi_workshop.Myapp;
import com.norritec.rpi_workshop.R;

import java.util.ArrayList;
import java.util.Collections;

import sectionlist.DatasheetCategory;
import sectionlist.ItemPosition;

public class Activity_datasheet extends MyLangCompat {
    /**
     * Set to this activity when the object is built; used as the Context for the adapter, the
     * dialog builder and the application lookup.
     */
    Context context = this;
    ListView listView;
    /**
     * Filled in call order by the load methods. The adapter stores this same list object, so the
     * rows it reports come from whatever the list holds when the ListView asks.
     */
    ArrayList<DatasheetCategory> categories = new ArrayList<>();
    DatasheetAdapter adapter;
    Myapp app;

    /**
     * Builds the ADC category. Unlike the EEPROM, sensor and misc loaders, this one does not sort,
     * so its rows keep the order of the addEntry calls.
     */
    public void loadAdcDatasheets() {
        DatasheetCategory category = new DatasheetCategory("ADC");
        ArrayList<DatasheetItem> arrayList = new ArrayList<>();

        addEntry(arrayList, "ADC0832", "8-bit ADC", "http://www.ti.com/product/adc0832-n", "http://www.ti.com/lit/ds/symlink/adc0832-n.pdf");
        addEntry(arrayList, "LTC1864", "16-bit ADC", "http://www.linear.com/product/LTC1864", "http://cds.linear.com/docs/en/datasheet/18645fb.pdf");

        category.setItems(arrayList);
        // Adds the category only if it has entries. An empty category would own no flat positions,
        // and since its header is drawn inside the row of item 0, that header would never appear.
        if (arrayList.size() != 0)
            categories.add(category);

    }

    /**
     * Builds the serial EEPROM category from three entries, then sorts them by name before
     * storing.
     */
    public void loadSerialEepromDatasheets() {
        DatasheetCategory category = new DatasheetCategory("Serial EEPROM");
        ArrayList<DatasheetItem> arrayList = new ArrayList<>();

        addEntry(arrayList, "93C46", "Microwire eeprom",
                "http://www.microchip.com/wwwproducts/en/at93c46e",
                "http://ww1.microchip.com/downloads/en/DeviceDoc/Atmel-5207-SEEPROM-AT93C46E-Datasheet.pdf"
        );

        addEntry(arrayList, "24C02", "I2C eeprom",
                "http://www.microchip.com/wwwproducts/en/at24c02c",
                "http://ww1.microchip.com/downloads/en/DeviceDoc/Atmel-8700-SEEPROM-AT24C01C-02C-Datasheet.pdf"
        );

        addEntry(arrayList, "25010", "SPI eeprom",
                "http://www.microchip.com/wwwproducts/en/at25010b",
                "http://ww1.microchip.com/downloads/en/DeviceDoc/Atmel-8707-SEEPROM-AT25010B-020B-040B-Datasheet.pdf"
        );

        // Sorts in place, ignoring case, through DatasheetItem.NameComparator, so entries can be
        // added in any order. Collections.sort is stable, so entries with equal names keep their
        // call order.
        Collections.sort(arrayList, new DatasheetItem.NameComparator());

        category.setItems(arrayList);
        if (arrayList.size() != 0)
            categories.add(category);

    }

    /**
     * Builds the LCD controller category without sorting, so rows follow the call order below.
     */
    public void loadLcdDatasheets() {
        DatasheetCategory category = new DatasheetCategory("LCD controller");
        ArrayList<DatasheetItem> arrayList = new ArrayList<>();

        addEntry(arrayList, "HT1621", "32x4 segment LCD controller",
                "http://www.holtek.com.tw/chinese/docum/consumer/1621.htm",
                "http://www.holtek.com.tw/pdf/consumer/ht1621v320.pdf");

        addEntry(arrayList, "HD44780", "Alphanumeric dot matrix LCD controller",
                "https://en.wikipedia.org/wiki/Hitachi_HD44780_LCD_controller",
                "https://www.sparkfun.com/datasheets/LCD/HD44780.pdf");

        // An empty web URL makes showDatasheetDialog hide the web button, so this entry and the
        // next one offer only the PDF button.
        addEntry(arrayList, "KS0108", "64 channel dot matrix LCD controller",
                "",
                "http://pdf.datasheetarchive.com/datasheetsmain/Datasheets-110/DSAP002475.pdf");

        addEntry(arrayList, "PCD8544", "48 x 84 pixels matrix LCD controller",
                "",
                "https://www.sparkfun.com/datasheets/LCD/Monochrome/Nokia5110.pdf");

        category.setItems(arrayList);
        if (arrayList.size() != 0)
            categories.add(category);

    }

    /**
     * Appends one entry to the given list in call order. Nothing checks for duplicates; an empty
     * string is how a missing description or URL is marked for the adapter and the dialog.
     */
    public void addEntry(ArrayList<DatasheetItem> arrayList, String name, String desc, String web_url, String datasheet_url) {
        arrayList.add(new DatasheetItem(name, desc, web_url, datasheet_url));
    }


    /**
     * Builds the MCU category without sorting. All five entries pass an empty description, so
     * their rows show the name above blank description text. Three of them have no PDF URL, which
     * hides the PDF button in their dialog.
     */
    public void loadMcuDatasheets() {
        DatasheetCategory category = new DatasheetCategory("MCU");
        ArrayList<DatasheetItem> arrayList = new ArrayList<>();

        addEntry(arrayList, "NodeMCU ESP8266",
                "",
                "https://www.espressif.com/en/products/hardware/esp8266ex/overview",
                "");

        addEntry(arrayList, "Arduino Atmega328p",
                "",
                "https://www.microchip.com/wwwproducts/en/ATmega328P",
                "http://ww1.microchip.com/downloads/en/DeviceDoc/ATmega48A-PA-88A-PA-168A-PA-328-P-DS-DS40002061A.pdf"
        );

        addEntry(arrayList, "ATMEGA16",
                "",
                "http://www.microchip.com/design-centers/8-bit/microchip-avr-mcus",
                "http://ww1.microchip.com/downloads/en/DeviceDoc/Atmel-8154-8-bit-AVR-ATmega16A_Datasheet.pdf"
        );

        addEntry(arrayList, "tinyAVR",
                "",
                "http://www.microchip.com/design-centers/8-bit/microchip-avr-mcus",
                ""
        );

        addEntry(arrayList, "AVR XMEGA",
                "",
                "http://www.microchip.com/design-centers/8-bit/microchip-avr-mcus",
                ""
        );


        category.setItems(arrayList);
        if (arrayList.size() != 0)
            categories.add(category);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call, because the toolbar and the list are looked up
        // in this inflated layout.
        setContentView(R.layout.activity_datasheet);

        // The cast assumes the manifest sets Myapp as the application class; if it does not, this
        // line throws ClassCastException.
        app = (Myapp) context.getApplicationContext();
        setTitle(getString(R.string.DATASHHET));
        Toolbar mToolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar first, and then its title is set directly so it shows
        // the same string as setTitle.
        setSupportActionBar(mToolbar);
        mToolbar.setTitle(R.string.DATASHHET);
        ThemeHelper.enableEdgeToEdge(this);

        // Runs after setContentView so that the list view exists, and before setAdapter so that
        // listView is not null there.
        initListView();
        // The order of these calls is the order categories appear on screen: MCU, Serial EEPROM,
        // ADC, LCD controller, Sensor, Misc.
        loadMcuDatasheets();
        loadSerialEepromDatasheets();
        loadAdcDatasheets();
        loadLcdDatasheets();
        loadSensorDatasheets();
        loadMiscDatasheets();

        // Created after all loaders have run, so the first count the list reads already covers
        // every category.
        adapter = new DatasheetAdapter(context, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the adapter position. No header or footer views are added to the list, so i
                // indexes the same flat sequence that getCount counts. For example, with five MCU
                // entries and three EEPROM entries, position 5 is the first EEPROM row.
                showDatasheetDialog(i);
            }
        });
    }

    /**
     * Builds the misc category, the largest one. It is sorted by name before storing, so the
     * case-insensitive name order decides the rows, not the call order below.
     */
    public void loadMiscDatasheets() {
        DatasheetCategory category_misc = new DatasheetCategory("Misc");
        ArrayList<DatasheetItem> arrayList = new ArrayList<>();

        addEntry(arrayList, "MAX6951",
                "Serially Interfaced, 5-, 8-Digit, LED Display Drivers",
                "https://www.maximintegrated.com/en/products/power/display-power-control/MAX6951.html",
                "https://datasheets.maximintegrated.com/en/ds/MAX6950-MAX6951.pdf");

        addEntry(arrayList, "MAX7219",
                "Serially Interfaced, 8-Digit, LED Display Drivers",
                "https://www.maximintegrated.com/en/products/power/display-power-control/MAX7219.html",
                "https://datasheets.maximintegrated.com/en/ds/MAX7219-MAX7221.pdf");

        addEntry(arrayList, "DS1307",
                "64 x 8, Serial, I\u00b2C Real-Time Clocks",
                "https://www.maximintegrated.com/en/products/digital/real-time-clocks/DS1307.html",
                "https://datasheets.maximintegrated.com/en/ds/DS1307.pdf");

        addEntry(arrayList, "TM1637",
                "7-segment/LED Display driver",
                "http://www.titanmec.com/index.php/en/product/view/id/302/typeid/59.html",
                "http://www.titanmec.com/index.php/en/product/download/id/302.html");

        addEntry(arrayList, "ULN2003",
                "Darlington Transistor Arrays",
                "http://www.ti.com/product/ULN2003A",
                "http://www.ti.com/lit/ds/symlink/uln2003a.pdf");

        addEntry(arrayList, "28BYJ-48",
                "Stepper motor",
                "http://www.kiatronics.com/28byj-48-stepper-motor-5vdc-code-70289.html",
                "http://www.sensors.co.nz/datasheet/28BYJ-48%20Stepper%20Motor.pdf");

        addEntry(arrayList, "DFPlayer mini",
                "MP3 module",
                "https://www.dfrobot.com/wiki/index.php/DFPlayer_Mini_SKU:DFR0299",
                "");

        addEntry(arrayList, "TTP223",
                "Touch sensing",
                "http://www.tontek.com.tw/031-3-4.asp?p5id=20141003103645",
                "http://www.tontek.com.tw/download.asp?sn=646");

        addEntry(arrayList, "nRF24L01",
                "2.4GHz RF Transceiver IC",
                "http://www.nordicsemi.com/eng/Products/2.4GHz-RF/nRF24L01",
                "http://www.nordicsemi.com/eng/content/download/2730/34105/file/nRF24L01_Product_Specification_v2_0.pdf");

        addEntry(arrayList, "ESP8266",
                "Wi-Fi SoC",
                "http://espressif.com/en/products/hardware/esp8266ex/overview",
                "http://espressif.com/sites/default/files/documentation/0a-esp8266ex_datasheet_en.pdf");

        addEntry(arrayList, "PCF8574A",
                "8-bit I/O expander",
                "http://www.nxp.com/products/interfaces/ic-bus-portfolio/ic-general-purpose-i-o/remote-8-bit-i-o-expander-for-icbus-with-interrupt:PCF8574AP?lang_cd=en",
                "http://www.nxp.com/documents/data_sheet/PCF8574_PCF8574A.pdf");

        addEntry(arrayList, "TEA5767",
                "FM radio TEA5767",
                "https://www.google.com.hk/search?dcr=0&source=hp&ei=2-Z_Wqm-JcqZ0gS9prbADg&q=tea5767&oq=tea5767&gs_l=psy-ab.3...1455.3134.0.3466.0.0.0.0.0.0.0.0..0.0....0...1c.1.64.psy-ab..0.0.0....0.gPo3z53Hdzk",
                "https://www.sparkfun.com/datasheets/Wireless/General/TEA5767.pdf");

        addEntry(arrayList, "TDA1308",
                "Class-AB stereo headphone driver",
                "https://www.nxp.com/products/media-and-audio/audio-amplifiers/audio-amplifiers-for-portable-devices/class-ab-stereo-headphone-driver:TDA1308",
                "https://www.nxp.com/docs/en/data-sheet/TDA1308.pdf");

        addEntry(arrayList, "WS2812",
                "Integrated LED IC",
                "http://www.world-semi.com/solution/list-3-1.html",
                "https://cdn-shop.adafruit.com/datasheets/WS2812.pdf");

        addEntry(arrayList, "PCA9685",
                "16ch PWM controller IC",
                "https://www.nxp.com/products/analog/interfaces/ic-bus/ic-led-controllers/16-channel-12-bit-pwm-fm-plus-ic-bus-led-controller:PCA9685",
                "https://www.nxp.com/docs/en/data-sheet/PCA9685.pdf");

        addEntry(arrayList, "A4988",
                "Microstepping driver IC",
                "https://www.allegromicro.com/en/Products/Motor-Driver-And-Interface-ICs/Bipolar-Stepper-Motor-Drivers/A4988.aspx",
                "https://www.allegromicro.com/~/media/Files/Datasheets/A4988-Datasheet.ashx?la=en&hash=B0052E915715F54E7338E1274BC43698E610D8A9");

        addEntry(arrayList, "INA219",
                "Current/Power Monito",
                "http://www.ti.com/product/INA219",
                "http://www.ti.com/lit/ds/symlink/ina219.pdf");

        addEntry(arrayList, "PT2262",
                "Fixed code encoder IC",
                "http://www.princeton.com.tw/en-us/products/encoderdecoderic/fixedcodeencoderic.aspx",
                "http://www.princeton.com.tw/Portals/0/Product/PT2262-s.pdf");

        addEntry(arrayList, "PT2272",
                "Fixed code decoder IC",
                "http://www.princeton.com.tw/en-us/products/encoderdecoderic/fixedcodedecoderic.aspx",
                "http://www.princeton.com.tw/Portals/0/Product/PT2272-s.pdf");

        addEntry(arrayList, "SX1278",
                "Long Range (LoRa) Transceiver",
                "https://www.semtech.com/products/wireless-rf/lora-transceivers/SX1278#download-resources",
                "https://www.semtech.com/uploads/documents/DS_SX1276-7-8-9_W_APP_V5.pdf");


        addEntry(arrayList, "SN76489",
                "Programmable sound generator chip",
                "https://en.wikipedia.org/wiki/Texas_Instruments_SN76489",
                "http://www.hp9845.net/9845_backup/downloads/datasheets/SN76489.pdf");

        // Sorted in place before setItems, so the category stores the sorted order.
        Collections.sort(arrayList, new DatasheetItem.NameComparator());
        category_misc.setItems(arrayList);
        if (arrayList.size() != 0)
            categories.add(category_misc);
    }


    /**
     * Builds the sensor category. Three entries have no PDF URL and get only the web button.
     * Sorting ignores case and places digits before letters, so the entry whose name starts with a
     * digit comes first.
     */
    public void loadSensorDatasheets() {
        DatasheetCategory category = new DatasheetCategory("Sensor");
        ArrayList<DatasheetItem> arrayList = new ArrayList<>();

        addEntry(arrayList, "MPU6050",
                "Six-Axis (Gyro + Accelerometer) MEMS",
                "https://www.invensense.com/products/motion-tracking/6-axis/mpu-6050/",
                "https://www.invensense.com/wp-content/uploads/2015/02/MPU-6000-Datasheet1.pdf");

        addEntry(arrayList, "18B20",
                "1-Wire Digital Thermometer",
                "https://www.maximintegrated.com/en/products/analog/sensors-and-sensor-interface/DS18B20.html",
                "https://datasheets.maximintegrated.com/en/ds/DS18B20.pdf");

        addEntry(arrayList, "DHT11",
                "Temp & humidity sensor",
                "http://www.aosong.com/cn/products/index.asp",
                "");

        addEntry(arrayList, "DHT22 (AM2302)",
                "Temp & humidity sensor",
                "http://www.aosong.com/cn/products/index.asp",
                "");

        addEntry(arrayList, "BMP180",
                "Temp & pressure sensor",
                "https://www.bosch-sensortec.com/bst/products/all_products/bmp180",
                "https://ae-bst.resource.bosch.com/media/_tech/media/datasheets/BST-BMP180-DS000-121.pdf");

        addEntry(arrayList, "BMP280",
                "Temp & pressure sensor",
                "http://www.bosch-sensortec.com/en/bst/products/all_products/bmp280",
                "https://ae-bst.resource.bosch.com/media/_tech/media/datasheets/BST-BMP280-DS001-18.pdf");

        addEntry(arrayList, "Pulse sensor",
                "Measure heart rate",
                "https://pulsesensor.com/",
                "");

        Collections.sort(arrayList, new DatasheetItem.NameComparator());
        category.setItems(arrayList);
        if (arrayList.size() != 0)
            categories.add(category);

    }

    public void openUrl(String url) {
        String link = url;
        if (!link.startsWith("http")) {
            link = "http://" + link;
        }
        Uri uri = Uri.parse(link);
        // startActivity throws ActivityNotFoundException when no app can handle the intent.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Caches the list view for onCreate. It depends on setContentView having run first.
     */
    public void initListView() {
        listView = findViewById(R.id.lv);
    }


    /**
     * Builds a new dialog on each tap, titled with the item's name, with one button for each
     * non-empty URL. An item with both URLs empty gets a dialog with no visible buttons.
     */
    public void showDatasheetDialog(int i) {
        // map the flat list position to its category and item
        ItemPosition index = DatasheetCategory.findPosition(categories, i);
        // sectionIndex selects the category within categories, and itemIndex selects the entry
        // inside that category's item list.
        DatasheetItem item = (DatasheetItem) categories.get(index.sectionIndex).getItems().get(index.itemIndex);
        LayoutInflater inflater = getLayoutInflater();
        View dialog_layout = inflater.inflate(R.layout.dialog_datasheet, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(item.name);
        builder.setView(dialog_layout);
        // The dialog is created before the listeners are attached so that each click handler can
        // cancel it.
        final AlertDialog dialog = builder.create();

        Button btn_google = (Button) dialog_layout.findViewById(R.id.btnGoogle);
        Button btn_pdf = (Button) dialog_layout.findViewById(R.id.btnDownloadPDF);

        // GONE rather than INVISIBLE removes the button from the layout, so it takes up no space.
        if (item.webUrl.length() == 0) {
            btn_google.setVisibility(View.GONE);
        }

        if (item.pdfUrl.length() == 0) {
            btn_pdf.setVisibility(View.GONE);
        }

        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before the browser or viewer opens, so it is no longer showing
                // when the user returns.
                dialog.cancel();
                openUrl(item.webUrl);
            }
        });

        btn_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                openUrl(item.pdfUrl);
            }
        });

        // Only the dialog instance is kept by the listeners; nothing stores it on the activity, so
        // each tap creates and shows a separate one.
        dialog.show();

    }
}
