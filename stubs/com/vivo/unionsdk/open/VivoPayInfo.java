/*
 * Stand-in for the vivo union SDK (sign-in and billing service): the signed pay fields of one
 * order.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

public class VivoPayInfo {
    final Map<String, String> params;
    final String signature;

    public VivoPayInfo(Map<String, String> params, String signature) {
        this.params = params;
        this.signature = signature;
    }
}
