/*
 * Stand-in for the vivo ad SDK (an ad service): video ad events.
 */
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad();

    void onRequestLimit();

    void onVideoCached();

    void onRewardVerify();

    void onAdFailed(String msg);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int type);

    void onVideoCloseAfterComplete();

    void onVideoError(String msg);

    void onFrequency();

    void onNetError(String code);
}
