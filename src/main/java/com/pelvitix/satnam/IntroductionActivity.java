package com.pelvitix.satnam;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.satnam.jaygurudev.R;

/**
 * Text about the app and the guru, opened from the drawer's first item and its profile picture.
 */
public class IntroductionActivity extends BaseWithStatusActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_introduction;
    }

    @Override
    protected void inItViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.introduction_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }
}
