/*
 * Holds static string constants for app identifier, merchant id, payment key.
 */
package com.cmcm.cmplay.pay;

public class PayConstans {
    // 应用唯一标识
    public static final String appId = "YOUR_APP_ID";
    // 商户 id
    public static final String cp_id = "";
    //应用支付密钥
    public static final String pay_key = "YOUR_PAY_KEY";
}
