/*
 * Stand-in for the vivo union SDK (sign-in and billing service): a payment's result; 0 is paid.
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo);
}
