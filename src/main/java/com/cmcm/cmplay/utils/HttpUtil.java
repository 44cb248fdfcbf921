/*
 * Asynchronous GETs on the game's pay backend at PayHost: consume a paid order, and query the
 * user's paid orders not yet consumed. Both answer JSON with a code; the query adds data[].
 */
package com.cmcm.cmplay.utils;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtil {
    private static final OkHttpClient sClient = new OkHttpClient();

    public static void AsyncConsume(String uid, String channelId, String orderId, String gameCode, Callback callback) {
        HttpUrl url = HttpUrl.get(DataConfigUtil.getPayHost() + "/pay/vivo/consume").newBuilder()
                .addQueryParameter("userId", uid)
                .addQueryParameter("channelId", channelId)
                .addQueryParameter("orderId", orderId)
                .addQueryParameter("gameCode", gameCode)
                .build();
        get(url, callback);
    }

    public static void queryInventoryAsync(String uid, String channelId, String gameCode, Callback callback) {
        HttpUrl url = HttpUrl.get(DataConfigUtil.getPayHost() + "/pay/vivo/queryInventory").newBuilder()
                .addQueryParameter("userId", uid)
                .addQueryParameter("channelId", channelId)
                .addQueryParameter("gameCode", gameCode)
                .build();
        get(url, callback);
    }

    private static void get(HttpUrl url, Callback callback) {
        sClient.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
