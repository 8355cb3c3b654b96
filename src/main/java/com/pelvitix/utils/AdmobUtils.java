package com.pelvitix.utils;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner loading shared by the screens. The banner stays hidden unless the remote show_banner
 * switch is on and an ad arrives.
 */
public class AdmobUtils {

    public static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static void showBannerAds(final AdView adView) {
        if (adView == null) return;
        adView.setVisibility(View.GONE);
        if (!new PreferenceManager(adView.getContext()).getBoolean(PreferenceManager.KEY_SHOW_BANNER)) {
            return;
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adView.setVisibility(View.GONE);
            }
        });
        adView.loadAd(getAdRequest());
    }
}
