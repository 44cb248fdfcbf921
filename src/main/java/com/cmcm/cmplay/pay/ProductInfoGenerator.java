/*
 * Loads the game's product list from the products.json asset (productId, title, priceAmount);
 * an unknown id gives null.
 */
package com.cmcm.cmplay.pay;

import android.app.Activity;
import android.util.Log;

import com.cmcm.cmplay.utils.DataConfigUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Products are kept by productId in a map filled by init, so getProductInfo returns null for any
 * id before init has run.
 */
public class ProductInfoGenerator extends AbsProductInfoGenerator {
    private final Map<String, ProductInfo> mProducts = new HashMap<>();

    @Override
    public void init(Activity activity, int requestCode) {
        // A missing asset, bad JSON or an item that lacks one of the three keys is logged and
        // stops the load; items put before the failing one stay in the map.
        try {
            JSONArray array = new JSONArray(DataConfigUtil.readAsset(activity, "products.json"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String id = item.getString("productId");
                // A repeated productId replaces the earlier entry, so the last one in the array
                // wins.
                mProducts.put(id, new ProductInfo(id, item.getString("title"), item.getString("priceAmount")));
            }
        } catch (Exception e) {
            Log.e("ProductInfoGenerator", "products.json not loaded", e);
        }
    }

    @Override
    public ProductInfo getProductInfo(String productId) {
        return mProducts.get(productId);
    }
}
