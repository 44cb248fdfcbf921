/*
 * Maps an integer ad type to a shared ad singleton and offers prepare and readiness checks over
 * it. Type 1 is the vivo video ad, type 2 the vivo interstitial, and any other value yields null.
 * Exceptions from the ads are printed and swallowed, in which case isSomeoneReady reports false.
 */
package com.cmcm.cmplay.ad;

public class AdsFactory {
    public static final int TYPE_AD_VIVO = 2011;

    public static IAds getAdInstance(int which,IAdListener listener){
        IAds iAds = null;
        switch (which) {
            case 1:
                iAds = VivoVideoAD.getInstance();
                break;
            case 2:
                iAds = VivoAd.getInstance();
                break;
        }
        if (iAds == null) return null;
        // The listener is set on a shared singleton, so it replaces any listener an earlier caller
        // set. Passing null, as prepareAd and isSomeoneReady do, leaves the existing listener in
        // place.
        if (listener != null){
            try {
                iAds.setListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iAds;
    }

    public static void prepareAd(int which) {
        try {
            IAds iAds = getAdInstance(which,null);
            if (iAds != null) iAds.prepare();
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    public static boolean isSomeoneReady(int which) {
        try {
            IAds iAds = getAdInstance(which,null);
            if (iAds != null && iAds.canShow()) return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
