/*
 * The game's purchase result: success with the buyer, product, order and a status value, or
 * failure with a status code.
 */
package com.cmcm.cmplay.pay;

public interface PayCallBack {
    void onPayCallbackSucced(String userid, String productId, String orderId, int status);

    void onPayCallbackFailed(int status);
}
