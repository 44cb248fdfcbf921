/*
 * Wraps a vivo interstitial ad as a lazily created singleton. onCreate builds the ad for an
 * activity and starts loading it. The SDK's ready and failed callbacks set loadAdSuccess, which
 * canShow reads and show clears after display, so prepare reloads only when nothing is loaded.
 * Show and close events are passed on to the IAdListener set through setListener.
 */
package com.cmcm.cmplay.ad;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.model.VivoAdError;

public class VivoAd extends BaseAds {
    private static final String TAG="vivo_IT_Ad";
    private static VivoAd sInstance;
    private VivoInterstitialAd mInterstitialAd;
    private boolean loadAdSuccess=false;
    private IAdListener mIAdListener;
    public VivoAd() {
        super();
    }
    public static VivoAd getInstance(){
        if (sInstance == null){
            synchronized (VivoAd.class){
                if (sInstance == null){
                    sInstance = new VivoAd();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void setListener(IAdListener listener) {
        mIAdListener=listener;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Log.d(TAG, "onCreate--");
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(AdsConstans.VIVO_INTERSTITIAL_AD);
        mInterstitialAd = new VivoInterstitialAd(activity, builder.build(), new com.vivo.mobilead.listener.IAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                if(mIAdListener!=null){
                    mIAdListener.onInterstitialShow();
                }
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Log.d(TAG, "onAdFailed   msg:" + error.getErrorMsg());
                loadAdSuccess=false;
            }

            @Override
            public void onAdReady() {
                Log.d(TAG, "onAdReady");
                loadAdSuccess=true;

            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
                if(mIAdListener!=null){
                    mIAdListener.onInterstitialClose();
                }
            }
        });
        mInterstitialAd.load();
    }

    @Override
    public void prepare() {
        super.prepare();
        Log.d(TAG, "prepare");
        // Skips loading when an ad is already ready, so a loaded ad is not requested a second
        // time.
        if(mInterstitialAd!=null&&!loadAdSuccess) {
            mInterstitialAd.load();
            Log.d(TAG, "prepare-begainloadAd--");
        }
    }

    @Override
    public boolean canShow() {
        boolean isshow=false;
        // Example: after onAdReady, loadAdSuccess is true and this returns true. After show it is
        // false until a later load reports ready again.
        if(mInterstitialAd!=null&&loadAdSuccess){
            isshow=true;
        }
        // The three values are joined with no separators, for example "canshow truetruetrue".
        Log.d(TAG, "canshow "+isshow+(mInterstitialAd!=null)+loadAdSuccess);
        return isshow;
    }

    @Override
    public boolean show() {
        Log.d(TAG, "show");
        if(canShow()){
            mInterstitialAd.showAd();
            // Cleared right after showAd so that the next prepare requests a fresh ad. The method
            // returns true only when an ad was shown.
            loadAdSuccess=false;
            return true;
        }
        return false;
    }

}
