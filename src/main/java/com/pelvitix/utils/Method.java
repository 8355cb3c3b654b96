package com.pelvitix.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelvitix.InterFace.InterstitialAdView;

/**
 * Ad steps in front of the app's navigation. interstitialAdShow shows the shared interstitial when
 * the remote show_ads switch is on and then, shown or not, hands its arguments to the callback
 * exactly once.
 */
public class Method {

    // Google's published test banner unit, like the ids in strings.xml.
    private static final String BANNER_AD_ID = "ca-app-pub-3940256099942544/6300978111";

    private Activity activity;
    private InterstitialAdView callback;

    public Method(Activity activity) {
        this.activity = activity;
    }

    public Method(Activity activity, InterstitialAdView callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void interstitialAdShow(final int pos, final String tag, final String id) {
        if (!new PreferenceManager(activity).getBoolean(PreferenceManager.KEY_SHOW_ADS)) {
            onAdDone(pos, tag, id);
            return;
        }
        MiddleFullAdUtils.getSharedInstance().checkNShowMiddleInterstitialAd(activity, new MiddleFullAdUtils.MiddleAdsListner() {
            // A preload still loading reports to the last listener too, as does this call's own
            // load, so only the first report counts.
            private boolean done = false;

            @Override
            public void onAdclosed() {
                finish();
            }

            @Override
            public void onAdFailedToLoad() {
                MiddleFullAdUtils.dismissLoading();
                finish();
            }

            private void finish() {
                if (!done) {
                    done = true;
                    onAdDone(pos, tag, id);
                }
            }
        });
    }

    private void onAdDone(int pos, String tag, String id) {
        if (callback != null) {
            callback.position(pos, tag, id);
        }
    }

    public void showPersonalizedAds(Context context, LinearLayout container) {
        if (container == null) return;
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_AD_ID);
        container.removeAllViews();
        container.addView(adView);
        AdmobUtils.showBannerAds(adView);
    }
}
