/*
 * Ad events for the game, which implements this listener and sets it through AdsFactory.
 */
package com.cmcm.cmplay.ad;

public interface IAdListener {
    void onInterstitialShow();

    void onInterstitialClose();

    void onVideoStarted();

    void onVideoCompleted(boolean isSkipped);
}
