/*
 * Stand-in for the vivo ad SDK (an ad service): loadAd reports loaded and cached on the main
 * thread; showAd puts up a plain dialog as the video and reports start, and when the dialog is
 * dismissed reports completion, reward and close after completion.
 */
package com.vivo.mobilead.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.video.VideoAdListener;

public class VivoVideoAd {
    private final VideoAdParams mParams;
    private final VideoAdListener mListener;
    private boolean mCached;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        mParams = params;
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onAdLoad();
            mCached = true;
            mListener.onVideoCached();
        });
    }

    public void showAd(Activity activity) {
        if (!mCached) {
            mListener.onVideoError("no video loaded");
            return;
        }
        mCached = false;
        new AlertDialog.Builder(activity)
                .setMessage("Video ad " + mParams.positionId)
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> {
                    mListener.onVideoCompletion();
                    mListener.onRewardVerify();
                    mListener.onVideoCloseAfterComplete();
                })
                .show();
        mListener.onVideoStart();
    }
}
