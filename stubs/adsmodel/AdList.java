/*
 * Stand-in for the ad service's list of apps (not the real service): a fixed list of made-up apps,
 * more than the ads wall has rows on a screen up to about 1300dp tall. Items in another language
 * are left out when only English is wanted.
 */
package adsmodel;

import com.norritec.rpi_workshop.R;

import java.util.ArrayList;
import java.util.List;

import adsdata.AdItem;

public class AdList {
    public List<AdItem> items = new ArrayList<>();

    public AdList(boolean englishOnly) {
        add(R.drawable.ad_icon_1, "Pocket Calculator", "Everyday sums and percentages", "calculator");
        add(R.drawable.ad_icon_2, "Unit Converter", "Length, weight and temperature", "units");
        add(R.drawable.ad_icon_3, "Resistor Colours", "Read colour bands at a glance", "resistor");
        add(R.drawable.ad_icon_4, "Ohm Helper", "Voltage, current and resistance", "ohm");
        add(R.drawable.ad_icon_5, "Binary Trainer", "Practise binary and hex", "binary");
        add(R.drawable.ad_icon_6, "Simple Notes", "Quick notes for your projects", "notes");
        add(R.drawable.ad_icon_7, "Soldering Timer", "A timer for the workbench", "timer");
        add(R.drawable.ad_icon_8, "Pin Reference", "Header pins at hand", "pins");
        add(R.drawable.ad_icon_9, "Logic Gates", "Truth tables of common gates", "gates");
        add(R.drawable.ad_icon_10, "Serial Terminal", "Talk to boards over serial", "serial");
        add(R.drawable.ad_icon_11, "LED Calculator", "Series resistor for an LED", "led");
        add(R.drawable.ad_icon_12, "Capacitor Codes", "Decode capacitor markings", "capacitor");
        add(R.drawable.ad_icon_13, "Battery Life", "Estimate run time of a battery", "battery");
        add(R.drawable.ad_icon_14, "Wire Gauge", "Wire sizes and currents", "wire");
        add(R.drawable.ad_icon_15, "Shell Cheats", "Common shell commands", "shell");
        add(R.drawable.ad_icon_16, "Python Quiz", "Test your Python basics", "pyquiz");
        add(R.drawable.ad_icon_17, "Sensor Log", "Record values over time", "sensorlog");
        add(R.drawable.ad_icon_18, "Frequency Tool", "Period and frequency", "frequency");
        add(R.drawable.ad_icon_19, "Metronome", "Keep the beat", "metronome");
        add(R.drawable.ad_icon_20, "Level Tool", "A spirit level for your phone", "level");
        if (!englishOnly) {
            add(R.drawable.ad_icon_21, "Taschenrechner", "Rechnen leicht gemacht", "rechner");
            add(R.drawable.ad_icon_22, "Convertidor", "Longitud, peso y temperatura", "convertidor");
        }
    }

    private void add(int iconRes, String title, String description, String name) {
        items.add(new AdItem(iconRes, title, description, "com.example.ads." + name));
    }
}
