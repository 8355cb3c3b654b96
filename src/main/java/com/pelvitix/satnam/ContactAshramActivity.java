package com.pelvitix.satnam;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.satnam.jaygurudev.R;

/**
 * The ashram's address, phone and e-mail; the phone opens the dialer and the e-mail a mail app.
 */
public class ContactAshramActivity extends BaseWithStatusActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_contact_ashram;
    }

    @Override
    protected void inItViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.contact_ashram_title));
        findViewById(R.id.tv_phone).setOnClickListener(v -> openIntent(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + getResources().getString(R.string.ashram_phone)))));
        findViewById(R.id.tv_email).setOnClickListener(v -> openIntent(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + getResources().getString(R.string.ashram_email)))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }
}
