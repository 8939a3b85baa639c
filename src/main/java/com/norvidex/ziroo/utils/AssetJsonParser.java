/*
 * Deserialises a JSON array asset into a List of the given record class with Gson. The List<T>
 * type is built at runtime from the Class, so records come back as T and not as generic maps.
 */
package com.norvidex.ziroo.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

// Reads a JSON array of records from an asset file "<assetName>.json"
public class AssetJsonParser {

    private static final String TAG = AssetJsonParser.class.getSimpleName();
    private static final String ASSET_EXTENSION = ".json";

    public static <T> List<T> getRecords(Class<T> recordClass, String assetName, Context context) {
        // The ".json" suffix is appended here, so callers pass "banks" for banks.json;
        // try-with-resources closes the reader on every path.
        try (Reader reader = new InputStreamReader(context.getAssets().open(assetName + ASSET_EXTENSION), "UTF-8")) {
            return new Gson().fromJson(reader, TypeToken.getParameterized(List.class, recordClass).getType());
        } catch (IOException e) {
            LogMe.e(TAG, "Unable to read asset " + assetName + ": " + e.getMessage());
            // A missing or unreadable asset yields an empty list instead of an exception. Gson's
            // JsonParseException on malformed JSON is unchecked and is not caught here.
            return new ArrayList<T>();
        }
    }
}
