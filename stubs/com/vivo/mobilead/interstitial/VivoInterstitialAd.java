/*
 * Stand-in for the vivo ad SDK (an ad service): load reports ready on the main thread; showAd puts
 * up a plain dialog as the ad, reports show, and reports close when the dialog is dismissed.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstitialAd {
    private final Activity mActivity;
    private final InterstitialAdParams mParams;
    private final IAdListener mListener;
    private boolean mReady;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            mReady = true;
            mListener.onAdReady();
        });
    }

    public void showAd() {
        if (!mReady) {
            mListener.onAdFailed(new VivoAdError("no ad loaded"));
            return;
        }
        mReady = false;
        new AlertDialog.Builder(mActivity)
                .setMessage("Interstitial ad " + mParams.positionId)
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> mListener.onAdClosed())
                .show();
        mListener.onAdShow();
    }
}
