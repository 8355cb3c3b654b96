/*
 * Loads one AdMob native ad and shows it in a LinearLayout, caching the last loaded ad in static
 * fields that every caller shares. showNativeAds hides the card, or failing that the layout, when
 * the network is down or a stored preference turns native ads off. Otherwise it reuses the cached
 * ad unless that ad was clicked, or it calls loadNativeAd to fetch one. The load callback stores
 * the ad and passes it to showNativeAd, which fills an inflated ad_unified_card view and swaps it
 * into the layout. A click clears the cache and runs showNativeAds again, so a new ad replaces the
 * clicked one.
 */
package com.pelvitix.adshelper;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.PreferenceManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class AdHelper {

    /**
     * Shared by every caller: the last loaded ad is reused until clicked, and the card and size
     * mode are those of the most recent showNativeAds call, which the ad listener also reads.
     */
    static NativeAd nativeAd;
    static CardView mNativeCardAd;
    static boolean isSmallAd, isClicked;


    /**
     * Each call overwrites the static card and size mode before any check, even when it returns
     * early.
     */
    public static void showNativeAds(Context context, LinearLayout adLayout, CardView nativeCardAd, boolean isSmall) {

        mNativeCardAd = nativeCardAd;
        isSmallAd = isSmall;

        if (!Global.isNetworkAvailable(context, false)) {

            // When offline, the card is hidden if one was given; otherwise the bare layout is
            // hidden.
            if (mNativeCardAd != null) {
                mNativeCardAd.setVisibility(View.GONE);

            } else if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            return;
        }


        // A null layout stops here after the card reference has been saved, and nothing is hidden.
        if (adLayout == null) {
            Global.printLog("showNativeAds >> ", "frameLayout== " + adLayout);

            return;
        }

        PreferenceManager pref = new PreferenceManager(context);
        boolean showNative = pref.getBoolean(PreferenceManager.KEY_SHOW_NATIVE);

        Global.printLog("showNativeAds===", "==showNative=" + showNative);

        // With the preference flag off, the card or layout is hidden in the same way as when
        // offline.
        if (!showNative) {

            if (mNativeCardAd != null) {
                mNativeCardAd.setVisibility(View.GONE);

            } else if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }

            return;
        }

        // A fresh ad view is inflated on every call, even when the cached ad is reused, so each
        // display starts from the layout's own views.
        NativeAdView adView = (NativeAdView) ((Activity) context).getLayoutInflater().inflate(R.layout.ad_unified_card, null);

        // A cached ad is reused unless the user clicked it; after a click, or before the first
        // load, a new one is requested.
        if (nativeAd != null && !isClicked) {
            showNativeAd(nativeAd, adView, adLayout);

        } else {
            AdHelper.loadNativeAd(context, adLayout, adView);
        }

    }


    public static void loadNativeAd(Context context, LinearLayout adLayout, NativeAdView view) {

        // When offline it returns without hiding anything; hiding is left to showNativeAds.
        if (!Global.isNetworkAvailable(context, false))
            return;

        NativeAdView adView = view;

        if (adView == null)
            adView = (NativeAdView) ((Activity) context).getLayoutInflater().inflate(R.layout.ad_unified_card, null);

        final NativeAdView finalAdView = adView;

        String adUnitId = context.getString(R.string.native_banner_home_satnam);

        Global.printLog("nID:: ", " " + adUnitId);

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd loadedAd) {
                        // Caches the ad in the static field so later showNativeAds calls can show
                        // it without another request, and resets the click flag for the new ad.
                        nativeAd = loadedAd;
                        isClicked = false;

                        showNativeAd(loadedAd, finalAdView, adLayout);
                    }
                });

        // Video ads start muted.
        VideoOptions videoOptions =
                new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder.withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {

                                super.onAdFailedToLoad(loadAdError);

                                Global.printLog("Failed to load native ad: errorCode",
                                        String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage()));

                                // Handle the failure by logging, altering the UI, and so on.

                                if (mNativeCardAd != null) {
                                    // Only the card is hidden on failure; a caller that passed no
                                    // card keeps the layout as it was.
                                    mNativeCardAd.setVisibility(View.GONE);

                                }

                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

                                if (mNativeCardAd != null) {
                                    // The card is made visible here, so a card hidden by an
                                    // earlier failure comes back once an ad loads.
                                    mNativeCardAd.setVisibility(View.VISIBLE);

                                }

                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();

                                // Clearing the cache before calling showNativeAds makes it take
                                // the load path, so the clicked ad is replaced in the same layout
                                // and card.
                                isClicked = true;
                                nativeAd = null;
                                showNativeAds(context, adLayout, mNativeCardAd, isSmallAd);
                            }

                        })
                        .build();

        adLoader.loadAd(getAdsRequest());

    }


    public static AdRequest getAdsRequest() {

        new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB",
                        "9B4ACA2709B714E1AB63C6D14F694935",
                        "658B960317039CFE5BDC65FA33B9A8D0",
                        "DB5AF4860F4534E4D9CE0F4354342D0A",
                        "401496CE8E59E0A7695D282D467DFB6E",
                        "E1E16F6B0E1336942F3EBF46D66AC0EC",
                        "5CA8319BD89334D832289398193E080B"));

        // The returned request carries no extra targeting or extras.
        return new AdRequest.Builder().build();

    }

    /**
     * Returns the digest as lowercase hex, or null for null or empty input or when the algorithm
     * or encoding is unavailable.
     */
    private static String MD5(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The & binds before the |, so each byte maps into 0x100 to 0x1ff; dropping the
                // first of its three hex digits keeps two with a leading zero, so byte 0x0a gives
                // 10a and then 0a.
                sb.append(Integer.toHexString(b & 0xff | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        return null;
    }

    /**
     * Reads the ANDROID_ID secure setting and returns an empty string if the lookup throws.
     */
    private static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * Populates a {@link NativeAdView} with data from the given
     * {@link NativeAd} and places it in the layout.
     *
     * @param nativeAd the object containing the ad's assets
     * @param view     the view to be populated, inflated here if null
     * @param adLayout the layout that receives the ad view
     */
    private static void showNativeAd(NativeAd nativeAd, NativeAdView view, LinearLayout adLayout) {

        // Without a layout there is nowhere to place the ad, so nothing happens.
        if (adLayout == null)
            return;

        NativeAdView adView = view;

        // The inflater comes from the layout's context, which has to be an Activity for the cast.
        if (adView == null)
            adView = (NativeAdView) ((Activity) adLayout.getContext()).getLayoutInflater().inflate(R.layout.ad_unified_card, null);

        populateNativeAdView(nativeAd, adView);
        // Clearing the layout first keeps exactly one ad view in it however often this runs.
        adLayout.removeAllViews();
        adLayout.addView(adView);

    }


    /**
     * Registers each asset view with the ad view, fills the text and optional assets, and then
     * binds the ad last.
     */
    private static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);

        // In small mode the media view is hidden and never registered, so the ad shows without its
        // image or video.
        if (isSmallAd) {
            mediaView.setVisibility(View.GONE);
        } else {
            adView.setMediaView(mediaView);
            mediaView.setVisibility(View.VISIBLE);

        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText("" + nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText("" + nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText("" + nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        NativeAd.Image icon = nativeAd.getIcon();

        // Missing optional assets are made INVISIBLE rather than GONE, so their space in the
        // layout is kept.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }


        // With no advertiser, the view keeps its layout's own text, since the view is freshly
        // inflated for each display.
        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

    }
}
