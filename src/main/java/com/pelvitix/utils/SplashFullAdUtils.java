/*
 * Loads an interstitial ad and shows it as soon as it arrives, with no ad kept for later and no
 * loading dialog. checkNShowInterstitialAd stores the context and listener, then starts a load
 * that reports to interstitialAdLoadCallback. That callback shows the ad and attaches a
 * full-screen callback that sends dismissal to onAdclosed. No network, an empty ad unit id, a
 * failed load and a failed show each reach the listener's onAdFailedToLoad.
 * AppOpenManager.isAnyOtherFullAdShowing is raised before the show and lowered on dismissal and in
 * onSplashAdFailedToLoad.
 */
package com.pelvitix.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.pelvitix.satnam.jaygurudev.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Reach it through getSharedInstance so callers share one listener, context and load callback; a
 * second call before the first load finishes replaces where the first load reports.
 */
public class SplashFullAdUtils {
    private static SplashFullAdUtils sharedInstance;
    MySplashAdsListner mSplashAdsListner;
    private static String TAG = "SplashFullAdUtils";
    Context mContext;

    public static SplashFullAdUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SplashFullAdUtils();
        }
        return sharedInstance;
    }

    public interface MySplashAdsListner {
        public void onAdclosed();

        public void onAdFailedToLoad();
    }

    /**
     * context must be an Activity, because the loaded ad is shown on it by a cast.
     */
    public void checkNShowInterstitialAd(Context context, MySplashAdsListner listner) {
        mContext = context;
        mSplashAdsListner = listner;
        // Uses the network check and empty-string check from MiddleFullAdUtils.
        if (MiddleFullAdUtils.isNetworkAvailable(mContext)) {
            String adUnitId = context.getResources().getString(R.string.intrestritial_ads);
            if(MiddleFullAdUtils.isEmptyStr(adUnitId)){
                onSplashAdFailedToLoad();
                return;
            }

            // Each call starts a new load and nothing is cached, so every call waits out a full
            // load before anything shows.
            InterstitialAd.load(mContext, adUnitId, AdmobUtils.getAdRequest(), interstitialAdLoadCallback);
        }else{
            // No network is reported straight to the given listener, and the shared full-ad flag
            // is left unchanged.
            listner.onAdFailedToLoad();
        }
        return;
    }

    InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAdForSplash) {
            super.onAdLoaded(interstitialAdForSplash);
            try {
                Global.printLog("Splash>> callback_", "onAdLoaded interstitialAdForSplash>> " + interstitialAdForSplash);
                if (interstitialAdForSplash != null) {
                    // Raised before show; the dismissal path and onSplashAdFailedToLoad lower it
                    // again.
                    AppOpenManager.isAnyOtherFullAdShowing = true;
                    interstitialAdForSplash.show((Activity)mContext);
                    // Dismissal reports onAdclosed, and a show failure reports onAdFailedToLoad,
                    // because the listener has no separate method for show failures.
                    interstitialAdForSplash.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                                             @Override
                                                                             public void onAdDismissedFullScreenContent() {
                                                                                 // Called when fullscreen content is dismissed.
                                                                                 Global.printLog("Splash>> callback_", "The ad was dismissed.");
                                                                                 AppOpenManager.isAnyOtherFullAdShowing = false;
                                                                                 if (mSplashAdsListner != null) {
                                                                                     mSplashAdsListner.onAdclosed();
                                                                                 }
                                                                             }

                                                                             @Override
                                                                             public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                                                 // Called when fullscreen content failed to show.
                                                                                 onSplashAdFailedToLoad();
                                                                                 Global.printLog("Splash>> callback_", "The ad failed to show.");
                                                                             }

                                                                             @Override
                                                                             public void onAdShowedFullScreenContent() {
                                                                                 // Called when fullscreen content is shown.
                                                                                 Global.printLog("Splash>> callback_", "The ad was shown.");
                                                                             }
                                                                         });

                }else{
                    // A null ad is treated as a load failure.
                    onSplashAdFailedToLoad();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            Global.printLog("Splash>> callback_", "onAdFailedToLoad");
            onSplashAdFailedToLoad();
        }
    };

    /**
     * Lowers the shared flag before reporting, so it is cleared even when no listener is set.
     */
    private void onSplashAdFailedToLoad() {
        AppOpenManager.isAnyOtherFullAdShowing = false;
        if (mSplashAdsListner != null) {
            mSplashAdsListner.onAdFailedToLoad();
        }
    }
}
