/*
 * Holds vivo and Toutiao app, package and ad-slot identifiers as constants. VivoAd builds its
 * interstitial request from VIVO_INTERSTITIAL_AD.
 */
package com.cmcm.cmplay.ad;

public class AdsConstans {
    public static final String VIVO_APP_ID = "YOUR_VIVO_APP_ID";
    public static final String VIVO_INTERSTITIAL_AD = "YOUR_VIVO_INTERSTITIAL_AD_ID";
    public static final String VIVO_VEDIO_AD = "YOUR_VIVO_VIDEO_AD_ID";
    public final static String TOUTIAO_API_APPID = "YOUR_TOUTIAO_APP_ID";
    public final static String TOUTIAO_API_PACKAGE = "com.cmplay.dancingline";
    public final static String TOUTIAO_API_VIDEO_ID = "YOUR_TOUTIAO_VIDEO_AD_ID";
    public static final int TOUTIAO_API_VIDEO_NUMBER = 3;
    private final String VIVO_ADSDK_VERSION = "V2.9.2.1";

    public AdsConstans(){

    }
}
