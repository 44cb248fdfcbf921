/*
 * Base of a channel's pay agent: the lifecycle and pay calls that the game's activity makes, and
 * the product lookup through the generator that the agent sets.
 */
package com.cmcm.cmplay.pay;

import android.app.Activity;
import android.content.Intent;

public abstract class PayAgent {
    private AbsProductInfoGenerator mProductInfoGenerator;

    public abstract void pay(String userid, String productId, PayCallBack iCallback);

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void exitGame(Activity activity);

    public void queryInventoryAsync() {
    }

    public void onConsume(boolean isSuccess, String orderId, int status) {
    }

    public void setProductInfoGenerator(AbsProductInfoGenerator generator) {
        mProductInfoGenerator = generator;
    }

    public ProductInfo getProductInfo(String productId) {
        return mProductInfoGenerator != null ? mProductInfoGenerator.getProductInfo(productId) : null;
    }
}
