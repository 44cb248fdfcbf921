/*
 * Wraps the vivo video ad as a lazily created singleton. Its state is the current VivoVideoAd, a
 * loaded flag and the time of the last load request. onCreate stores the activity and triggers a
 * first load. prepare creates a new ad object and loads it, limited to one request per 20 seconds
 * while nothing is loaded. SDK callbacks flip isLoaded, pass start and reward events to the
 * listener, and reload as soon as the ad closes. canShow reports readiness and starts a load when
 * not ready; show displays the ad on the UI thread.
 */
package com.cmcm.cmplay.ad;

import android.app.Activity;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

/**
 * vivo视频广告
 */

public class VivoVideoAD extends BaseAds {


    public static final String APP_ID = "YOUR_VIVO_APP_ID";

    private static final String VideoAD_ID = "YOUR_VIVO_VIDEO_AD_ID";
    private VivoVideoAd mVideoAD;
    private Activity mActivity;
    private static VivoVideoAD sInstance;
    private IAdListener adListener;
    /**
     * Set true by the load and cache callbacks and false by every failure, limit and close
     * callback. canShow needs it true together with a non-null ad.
     */
    private boolean isLoaded=false;
    /**
     * Time of the last load request in milliseconds, where 0 means no throttle. It starts at 0, so
     * the first prepare always loads.
     */
    private long lastLoadTime=0;

    public static VivoVideoAD getInstance() {
        if (sInstance == null) {
            synchronized (VivoVideoAD.class) {
                if (sInstance == null) {
                    sInstance = new VivoVideoAD();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(Activity activity) {
        mActivity = activity;
        initSdk(activity);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public boolean canShow() {
        if (mVideoAD != null&&isLoaded){
            showLog("canShow  true");
            return true;
        }

        showLog("canShow  false");
        // The ad is not ready, so this check also starts a load, subject to the throttle in
        // prepare.
        prepare();
        return false;
    }

    @Override
    public void prepare() {

        showLog("prepare  是否有缓存"+isLoaded);
        // Reload at most once every 20 seconds while nothing is cached
        if (!isLoaded&& System.currentTimeMillis()-lastLoadTime>20000){
            // Example: a request at t=100000 sets lastLoadTime. A call at t=110000 is skipped
            // because 10000 is not above 20000, and a call at t=121000 loads again.
            lastLoadTime=System.currentTimeMillis();
            VideoAdParams.Builder builder = new VideoAdParams.Builder(VideoAD_ID);
            // mActivity is set only in onCreate, so onCreate must run before the first load. Each
            // call replaces mVideoAD, yet callbacks from earlier ad objects still write the shared
            // isLoaded and lastLoadTime.
            mVideoAD = new VivoVideoAd(mActivity, builder.build(), new VideoAdListener() {
                @Override
                public void onAdLoad() {

                    showLog("VideoAdListener onAdLoad");
                    isLoaded=true;
                }

                @Override
                public void onRequestLimit() {

                    showLog("VideoAdListener onRequestLimit");
                    isLoaded=false;
                }

                @Override
                public void onVideoCached() {

                    isLoaded=true;
                    showLog("VideoAdListener onVideoCached");
                }

                @Override
                public void onRewardVerify() {

                    showLog("VideoAdListener onRewardVerify");
                    if (adListener != null) {
                        // Reward verification is reported to the listener as onVideoCompleted with
                        // false.
                        adListener.onVideoCompleted(false);
                    }
                }

                @Override
                public void onAdFailed(String s) {

                    showLog("VideoAdListener onAdFailed s=" + s);
                    isLoaded=false;
                }

                @Override
                public void onVideoStart() {

                    showLog("VideoAdListener onVideoStart");
                    // Resetting lastLoadTime lifts the throttle, so the reload after the ad closes
                    // is not delayed.
                    lastLoadTime=0;
                    if (adListener != null) {
                        adListener.onVideoStarted();
                    }
                }

                @Override
                public void onVideoCompletion() {

                    lastLoadTime=0;
                    showLog("VideoAdListener onVideoCompletion");
                }

                @Override
                public void onVideoClose(int type) {

                    showLog("VideoAdListener onVideoClose");
                    isLoaded=false;
                    lastLoadTime=0;
                    // isLoaded and lastLoadTime are cleared first, so this prepare passes both
                    // checks and requests the next ad at once.
                    prepare();
                }

                @Override
                public void onVideoCloseAfterComplete() {

                    showLog("VideoAdListener onVideoCloseAfterComplete");
                    isLoaded=false;
                    lastLoadTime=0;
                    prepare();
                }

                @Override
                public void onVideoError(String msg) {

                    showLog("VideoAdListener onVideoError + " + msg);
                    isLoaded=false;
                }

                @Override
                public void onFrequency() {

                    showLog("VideoAdListener onFrequency");
                    isLoaded=false;
                }

                @Override
                public void onNetError(String code) {

                    showLog("VideoAdListener onNetError");
                    isLoaded=false;
                }
            });
            showLog("prepare  loadAd");
            mVideoAD.loadAd();
        }

    }

    @Override
    public boolean show() {
        if (canShow()) {


            // showAd is posted to the UI thread, so this method returns true before the ad is
            // actually displayed.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLog("show ");
                    mVideoAD.showAd(mActivity);
                }
            });

            return true;
        }
        return false;

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    //SDK初始化
    public void initSdk(Activity activity) {
        showLog("initSdk");
        prepare();
    }

    @Override
    public void setListener(IAdListener listener) {
        this.adListener = listener;
    }
}
