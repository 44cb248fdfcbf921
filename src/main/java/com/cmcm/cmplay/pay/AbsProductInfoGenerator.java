/*
 * Resolves product ids to ProductInfo once init has loaded the products for an activity.
 */
package com.cmcm.cmplay.pay;

import android.app.Activity;

public abstract class AbsProductInfoGenerator {
    public abstract void init(Activity activity, int requestCode);

    public abstract ProductInfo getProductInfo(String productId);
}
