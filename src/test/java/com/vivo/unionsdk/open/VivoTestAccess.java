package com.vivo.unionsdk.open;

/**
 * Test-only switches of the vivo union SDK stand-in: paid payments, a cancelled login and the
 * kept transactions.
 */
public class VivoTestAccess {
    public static void reset() {
        VivoUnionSDK.sPaid = false;
        VivoUnionSDK.sCancelNextLogin = false;
        VivoUnionSDK.sAccountCallback = null;
        VivoUnionSDK.sUnreported.clear();
    }

    public static void setPaid(boolean paid) {
        VivoUnionSDK.sPaid = paid;
    }

    public static void cancelNextLogin() {
        VivoUnionSDK.sCancelNextLogin = true;
    }

    public static boolean missOrderHandlerRegistered() {
        return VivoUnionSDK.sContext != null && VivoUnionSDK.sMissOrderEventHandler != null;
    }

    /** A payment of an earlier session that was never reported complete. */
    public static void addUnreported(String openid, String cpOrderNumber, String transNo) {
        VivoUnionSDK.sUnreported.put(new OrderResultInfo(cpOrderNumber, transNo, "PAID", 0), openid);
    }

    public static int unreportedCount() {
        return VivoUnionSDK.sUnreported.size();
    }

    public static String signatureOf(VivoPayInfo payInfo) {
        return payInfo.signature;
    }

    public static String fieldOf(VivoPayInfo payInfo, String name) {
        return payInfo.params.get(name);
    }
}
