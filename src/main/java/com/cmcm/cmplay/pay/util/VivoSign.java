/*
 * Builds vivo's pay info: the order's and role's fields with the app id and openid, signed with
 * md5 over the non-empty fields sorted by name as "k=v&...", followed by "&" and md5 of the pay key.
 */
package com.cmcm.cmplay.pay.util;

import com.cmcm.cmplay.pay.PayConstans;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class VivoSign {

    /**
     * The TreeMap keeps its keys in String order, so the signed text runs appId, balance,
     * cpOrderNumber, extInfo, extUid, level, notifyUrl, orderAmount, party, productDesc,
     * productName, roleId, roleName, serverName, vip.
     */
    public static VivoPayInfo createPayInfo(String openid, OrderBean order) {
        RoleInfoBean role = order.roleInfoBean;
        Map<String, String> params = new TreeMap<>();
        params.put("appId", PayConstans.appId);
        params.put("cpOrderNumber", order.cpOrderNumber);
        params.put("extInfo", order.extInfo);
        params.put("notifyUrl", order.notifyUrl);
        params.put("orderAmount", order.orderAmount);
        params.put("productName", order.productName);
        params.put("productDesc", order.productDesc);
        params.put("balance", role.balance);
        params.put("vip", role.vip);
        params.put("level", role.level);
        params.put("party", role.party);
        params.put("roleId", role.roleId);
        params.put("roleName", role.roleName);
        params.put("serverName", role.serverName);
        // The openid is stored as extUid; if it is null or empty it is left out of the signature.
        params.put("extUid", openid);
        // The signature is computed over the same map that is handed to VivoPayInfo, so any field
        // added here changes both.
        return new VivoPayInfo(params, sign(params, PayConstans.pay_key));
    }

    /**
     * For {a=1, b="", c=3} and key k, the signed text is "a=1&c=3&" followed by md5("k"). The
     * empty b is dropped, and the last pair's trailing '&' separates the pairs from the key's
     * hash.
     */
    static String sign(Map<String, String> sortedParams, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        // The whole text, key hash included, is hashed once more, and that result is the
        // signature.
        return md5(text.append(md5(key)).toString());
    }

    private static String md5(String text) {
        try {
            // Bytes are taken as UTF-8, so non-ASCII product names hash the same way on every
            // device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x formats a negative byte as unsigned, so -1 becomes "ff"; each of the 16
                // bytes gives two lowercase digits, and the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is not expected; it is rethrown
            // unchecked so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
