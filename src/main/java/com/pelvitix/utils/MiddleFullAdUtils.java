/*
 * Shows a full-screen interstitial ad at a point inside the app, and keeps at most one loaded ad
 * in a static field for the next call. checkNShowMiddleInterstitialAd shows that held ad at once.
 * When none is held, it puts up a blocking loading dialog and starts a load, and the load callback
 * shows the ad when it arrives. Each loaded ad gets a full-screen callback that clears the held ad
 * and lowers AppOpenManager.isAnyOtherFullAdShowing. On dismissal it also preloads a replacement
 * unless isExitAd is set. The static flags isFirstLoad, isFromDialogLoad and directShow decide
 * whether a fresh ad is shown or only kept. Outcomes go to the listener and context stored by the
 * latest call.
 */
package com.pelvitix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvitix.satnam.jaygurudev.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Reach it through getSharedInstance so callers share the listener, context and load callback held
 * in its instance fields; the held ad and flags are static and shared in any case.
 */
public class MiddleFullAdUtils {
    private static MiddleFullAdUtils sharedInstance;
    /**
     * The loaded ad waiting to be shown, or null when none is held; set in onAdLoaded and cleared
     * once it shows, fails to show or is dismissed.
     */
    static InterstitialAd m_InterstitialAd;
    /**
     * While true, the first ad to finish loading is shown at once; both show paths set it to
     * false.
     */
    public static boolean isFirstLoad = true;
    /**
     * True while the loading dialog waits on a load started by checkNShowMiddleInterstitialAd; it
     * tells the load callbacks to dismiss the dialog and, on success, show the ad.
     */
    public static boolean isFromDialogLoad = false;
    /**
     * When true, dismissing an ad starts no replacement load.
     */
    public static boolean isExitAd = false;
    /**
     * Lets a caller force the next loaded ad to be shown at once; onAdLoaded resets it after that
     * show.
     */
    public static boolean directShow = false;
    /**
     * Listener and context from the most recent call; a later call replaces where an earlier,
     * still running load reports, and a dismissal preload sets the listener to null.
     */
    MiddleAdsListner mAdsListner;
    Context mContext;

    public static MiddleFullAdUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new MiddleFullAdUtils();
        }
        return sharedInstance;
    }

    public interface MiddleAdsListner {
        void onAdclosed();

        void onAdFailedToLoad();
    }

    /**
     * Shows the held ad if there is one, otherwise loads one behind the loading dialog and shows
     * it on arrival. context must be an Activity, since the ad is shown on it by a cast. With no
     * network, or no usable ad unit id, the listener's onAdFailedToLoad runs instead.
     */
    public void checkNShowMiddleInterstitialAd(Context context, MiddleAdsListner listner) {
        mContext = context;
        mAdsListner = listner;
        if (isNetworkAvailable(mContext)) {
            // An id that is null, empty or the text "null" means no load is tried, and the failure
            // goes straight to the listener.
            if (isEmptyStr(context.getResources().getString(R.string.intrestritial_ads))) {
                onMiddleAdFailedToLoad();
                return;
            }

            if (m_InterstitialAd == null) {
                // The dialog stays up until a load callback sees isFromDialogLoad and dismisses
                // it.
                loadingDialog(mContext);
                isFromDialogLoad = true;
                loadAdsAgain(mContext, mAdsListner);
            } else {
                // Showing a held ad counts as the first show, so later preloads are only stored
                // and not shown.
                isFirstLoad = false;
                // Raised before show and cleared when the ad is dismissed or fails to show.
                AppOpenManager.isAnyOtherFullAdShowing = true;
                // The held ad already carries the full-screen callback attached when it loaded, so
                // its dismissal and failure handling still runs.
                m_InterstitialAd.show((Activity) mContext);
            }
        } else {
            // Without a network, any loading dialog left from an earlier call is closed and the
            // given listener hears the failure directly.
            dismissLoading();
            listner.onAdFailedToLoad();
        }
        return;
    }

    /**
     * Starts an interstitial load that reports to interstitialAdLoadCallback. It overwrites the
     * stored context and listener, so a null listener makes that load's outcome silent. With an
     * empty id nothing loads and no callback runs.
     */
    private void loadAdsAgain(Context context, final MiddleAdsListner listner) {
        mContext = context;
        mAdsListner = listner;
        String adId = context.getResources().getString(R.string.intrestritial_ads);
        if (!isEmptyStr(adId)) {
            InterstitialAd.load(context, adId, AdmobUtils.getAdRequest(), interstitialAdLoadCallback);
        }
    }

    /**
     * Shared by every load from this instance; it stores each new ad in the static field before
     * deciding whether to show it.
     */
    InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAdForMiddle) {
            super.onAdLoaded(interstitialAdForMiddle);
            try {
                m_InterstitialAd = interstitialAdForMiddle;
                Global.printLog("Middle>> callback_", "onAdLoaded interstitialAdForMiddle>> " + m_InterstitialAd);
                if (m_InterstitialAd != null) {

                    // Shows at once only when a caller waits behind the dialog, a show is forced,
                    // or nothing has been shown yet. Otherwise the ad stays in m_InterstitialAd
                    // for the next call. Example: a preload started by dismissal, with all three
                    // flags false, is only kept.
                    if (directShow || isFirstLoad || isFromDialogLoad) {
                        directShow = false;
                        isFirstLoad = false;
                        if (isFromDialogLoad) {
                            isFromDialogLoad = false;
                            dismissLoading();
                        }
                        AppOpenManager.isAnyOtherFullAdShowing = true;
                        m_InterstitialAd.show((Activity) mContext);
                    }


                    // Attached to every loaded ad, whether it is shown now or on a later call, so
                    // any show of it routes its events here.
                    m_InterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            Global.printLog("Middle>> callback_", "The ad was dismissed.");
                            m_InterstitialAd = null;
                            AppOpenManager.isAnyOtherFullAdShowing = false;
                            if (mAdsListner != null) {
                                mAdsListner.onAdclosed();
                            }
                            // An exit ad gets no replacement preload. The preload reports to no
                            // listener, as this one has already been told the ad closed.
                            if (!isExitAd) {
                                loadAdsAgain(mContext, null);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            m_InterstitialAd = null;
                            AppOpenManager.isAnyOtherFullAdShowing = false;
                            // A show failure is reported through onAdFailedToLoad, as the listener
                            // has no separate method for it, and no replacement load is started
                            // here.
                            onMiddleAdFailedToLoad();
                            Global.printLog("Middle>> callback_", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            m_InterstitialAd = null;
                            Global.printLog("Middle>> callback_", "The ad was shown.");

                        }
                    });
                } else {
                    // A null ad is reported as a load failure.
                    onMiddleAdFailedToLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            Global.printLog("Middle>> callback_", "onAdFailedToLoad");
            // Only a dialog-driven load put the dialog up, so only then is it dismissed before the
            // failure is reported.
            if (isFromDialogLoad) {
                isFromDialogLoad = false;
                dismissLoading();
            }
            onMiddleAdFailedToLoad();
        }
    };

    /**
     * Reports to the stored listener when one is set; loads started by dismissal run with a null
     * listener and report nothing.
     */
    private void onMiddleAdFailedToLoad() {
        if (mAdsListner != null) {
            mAdsListner.onAdFailedToLoad();
        }
    }

    /**
     * True only when the active network reports connected; a null context, no active network or
     * any exception gives false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean isAvail = false;
        if (ctx == null) return false;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isAvail = activeNetwork != null && activeNetwork.isConnected();
            if (!isAvail) {
                Global.printLog("isNetworkAvailable", "No Internet!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvail;
    }

    /**
     * The single loading dialog; it is reused while not null, and dismissLoading sets it back to
     * null.
     */
    static AlertDialog loadDialog;

    /**
     * Shows a full-window, non-cancelable, dimmed dialog built from the progress layout. ctx must
     * be an Activity, and a failed cast, like any exception here, is caught and printed. An
     * existing dialog is reused rather than rebuilt; its window attributes are set again and it is
     * shown only if not already showing.
     */
    public static void loadingDialog(Context ctx) {
        if (ctx == null) return;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.progressbar, null);
            TextView mTvLoading = dialogView.findViewById(R.id.mTvLoading);
            if (mTvLoading != null)
                mTvLoading.setVisibility(View.VISIBLE);

            builder.setView(dialogView);
            if (loadDialog == null)
                loadDialog = builder.create();

            // A transparent window background, MATCH_PARENT size and a 0.5 dim show only the
            // progress layout over a half-darkened screen.
            loadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back press cannot close it, so it stays up until dismissLoading runs.
            loadDialog.setCancelable(false);

            WindowManager.LayoutParams wlp = loadDialog.getWindow().getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.CENTER;
            // The assignment replaces every existing window flag with FLAG_DIM_BEHIND alone, which
            // dimAmount needs to take effect.
            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            wlp.dimAmount = 0.5f;
            loadDialog.getWindow().setAttributes(wlp);
            if (!loadDialog.isShowing())
                loadDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog only if it is showing, then drops the reference so the next
     * loadingDialog builds a new one.
     */
    public static void dismissLoading() {
        try {
            if (loadDialog != null) {
                if (loadDialog.isShowing())
                    loadDialog.dismiss();
            }
            loadDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isEmptyStr(String value) {
        // Treats null, the empty string and "null" in any letter case as empty; for example "NULL"
        // returns true.
        return value == null || value.isEmpty() || value.equalsIgnoreCase("null");
    }
}
