// Stand-in for citypicker's DBManager (com.zaaach.citypicker.db), which is not served. Written from
// CityPickerActivity's calls: copyDBFile(), getAllCities(), searchCity(keyword). The cities come
// from a plain data file shipped in the app's assets, cities.csv ("name,pinyin" per line, a header
// line first); copyDBFile puts a copy in the app's files dir, from which the cities are read.
package com.zaaach.citypicker.db;

import android.content.Context;

import com.zaaach.citypicker.model.City;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DBManager {

    private static final String ASSET_NAME = "cities.csv";

    private final Context context;
    private final File dataFile;

    public DBManager(Context context) {
        this.context = context;
        this.dataFile = new File(new File(context.getFilesDir(), "citypicker"), ASSET_NAME);
    }

    /** Copies the shipped city file into the files dir, once. */
    public void copyDBFile() {
        if (dataFile.isFile()) {
            return;
        }
        File dir = dataFile.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File partial = new File(dir, ASSET_NAME + ".part");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(ASSET_NAME);
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            if (!partial.renameTo(dataFile)) {
                partial.delete();
            }
        } catch (IOException e) {
            partial.delete();
        } finally {
            close(in);
            close(out);
        }
    }

    /** All cities, ordered by pinyin. */
    public List<City> getAllCities() {
        List<City> cities = readCities();
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                // The whole pinyin is compared here. Citypicker's own comparator compares only the
                // first letter, so cities under one letter keep their database order there.
                return a.getPinyin().compareTo(b.getPinyin());
            }
        });
        return cities;
    }

    /** Cities whose name contains the keyword or whose pinyin starts with it, ordered by pinyin. */
    public List<City> searchCity(String keyword) {
        List<City> result = new ArrayList<>();
        if (keyword == null) {
            return result;
        }
        String key = keyword.trim();
        if (key.isEmpty()) {
            return result;
        }
        String lower = key.toLowerCase(Locale.ROOT);
        for (City city : getAllCities()) {
            // Pinyin must start with the trimmed, lower-cased keyword ("hang" finds hangzhou,
            // "zhou" does not). Citypicker's own DBManager matches the keyword anywhere in the
            // name or the pinyin with an SQL LIKE.
            if (city.getName().contains(key) || city.getPinyin().startsWith(lower)) {
                result.add(city);
            }
        }
        return result;
    }

    private List<City> readCities() {
        List<City> cities = new ArrayList<>();
        InputStream in = null;
        try {
            in = dataFile.isFile() ? new FileInputStream(dataFile) : context.getAssets().open(ASSET_NAME);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (first) {
                    first = false;
                    if (line.startsWith("\uFEFF")) {
                        line = line.substring(1);
                    }
                    if (line.trim().equalsIgnoreCase("name,pinyin")) {
                        continue;
                    }
                }
                int comma = line.indexOf(',');
                if (comma <= 0) {
                    continue;
                }
                String name = line.substring(0, comma).trim();
                String pinyin = line.substring(comma + 1).trim().toLowerCase(Locale.ROOT);
                if (!name.isEmpty() && !pinyin.isEmpty()) {
                    cities.add(new City(name, pinyin));
                }
            }
        } catch (IOException e) {
            return cities;
        } finally {
            close(in);
        }
        return cities;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
