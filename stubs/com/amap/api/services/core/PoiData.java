// Part of the AMap services stand-in: the place data that stands in for the map company's server.
// Read once from the file named by the system property amap.poi.file, else the classpath resource
// amap-poi.json, else stubs/amap-poi.json: a JSON array of
// {name, address, type, lat, lng, province, city, district, citycode, adcode}.
package com.amap.api.services.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PoiData {
    private static List<PoiItem> sItems;

    private static class Row {
        String name, address, type, province, city, district, citycode, adcode;
        double lat, lng;
    }

    public static synchronized List<PoiItem> all() {
        if (sItems != null) return sItems;
        List<PoiItem> items = new ArrayList<>();
        try (InputStream in = open()) {
            if (in != null) {
                List<Row> rows = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), new TypeToken<List<Row>>() {
                }.getType());
                for (Row r : rows) {
                    items.add(new PoiItem(s(r.name), s(r.address), s(r.type), new LatLonPoint(r.lat, r.lng),
                            s(r.province), s(r.city), s(r.district), s(r.citycode), s(r.adcode)));
                }
            }
        } catch (Exception e) {
            android.util.Log.e("PoiData", "cannot read the place data", e);
        }
        sItems = Collections.unmodifiableList(items);
        return sItems;
    }

    private static InputStream open() throws Exception {
        String path = System.getProperty("amap.poi.file");
        if (path != null) return new FileInputStream(path);
        InputStream in = PoiData.class.getClassLoader().getResourceAsStream("amap-poi.json");
        if (in != null) return in;
        File f = new File("stubs/amap-poi.json");
        return f.exists() ? new FileInputStream(f) : null;
    }

    private static String s(String v) {
        return v == null ? "" : v;
    }
}
