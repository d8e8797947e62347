/*
 * Parses the settings file in assets once, on the first getInstance, and keeps the parsed object
 * for string lookups and the house ads as NativeAd items. Any read or parse failure, including a
 * missing nativeAds array or an ad missing one of its four fields, ends in an
 * IllegalStateException.
 */
package com.norbetro.models;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The game's look and its own house ads, read once from assets/settings.json.
 */
public class Settings {

    private static Settings instance;
    private final JSONObject values;
    public ArrayList<NativeAd> mynativeAds = new ArrayList<>();

    public static class NativeAd {
        public final String title, image, button, link;

        NativeAd(JSONObject ad) throws JSONException {
            title = ad.getString("title");
            image = ad.getString("image");
            button = ad.getString("button");
            link = ad.getString("link");
        }
    }

    private Settings(Context context) {
        try (InputStream in = context.getAssets().open("settings.json")) {
            // The whole file is read at once and decoded as UTF-8.
            values = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray ads = values.getJSONArray("nativeAds");
            for (int i = 0; i < ads.length(); i++) {
                mynativeAds.add(new NativeAd(ads.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("assets/settings.json is missing or malformed", e);
        }
    }

    public static Settings getInstance(Context context) {
        // The context matters only on the first call; later ones are ignored.
        if (instance == null) {
            instance = new Settings(context);
        }
        return instance;
    }

    // A missing key gives null.
    public String getValue(String key) {
        return values.optString(key, null);
    }
}
