package com.pelvitix.satnam;

import android.content.Intent;
import android.widget.TextView;

import com.pelvitix.base.BaseActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.PreferenceManager;
import com.pelvitix.utils.SplashFullAdUtils;

/**
 * Launch screen, also opened by notification taps. Shows the saved splash message while the
 * splash interstitial loads; once it is closed, or fails, the home screen opens.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void inItViews() {
        TextView tvSplash = findViewById(R.id.tv_splash);
        tvSplash.setText(new PreferenceManager(this).getSplash());
        SplashFullAdUtils.getSharedInstance().checkNShowInterstitialAd(this, new SplashFullAdUtils.MySplashAdsListner() {
            @Override
            public void onAdclosed() {
                openHome();
            }

            @Override
            public void onAdFailedToLoad() {
                openHome();
            }
        });
    }

    private void openHome() {
        startActivity(new Intent(this, SlidingDrawerActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }
}
