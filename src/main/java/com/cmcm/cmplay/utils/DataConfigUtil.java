/*
 * Holds the game's config from the config.json asset: PayHost (the pay backend), GameCode,
 * ChannelId and the LogOpen switch. Before initAssetsConfigDataUtil, or when the asset is
 * unreadable, every key reads as empty and logging is off.
 */
package com.cmcm.cmplay.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataConfigUtil {
    private static JSONObject sConfig = new JSONObject();

    public static void initAssetsConfigDataUtil(Context context) {
        try {
            sConfig = new JSONObject(readAsset(context, "config.json"));
        } catch (Exception e) {
            Log.e("DataConfigUtil", "config.json not loaded", e);
        }
    }

    /**
     * Reads a whole asset as UTF-8 text.
     */
    public static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("utf-8");
        }
    }

    public static String getPayHost() {
        return getStringByKey("PayHost");
    }

    public static String getStringByKey(String key) {
        return sConfig.optString(key);
    }

    public static boolean isLogOpen() {
        return sConfig.optBoolean("LogOpen");
    }
}
