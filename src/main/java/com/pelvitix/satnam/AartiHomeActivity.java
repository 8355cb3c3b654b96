/*
 * Shows a menu of four aarti entries; tapping one opens AartiListActivity with a "type" extra
 * holding one of the four constants, so that screen must match these exact strings. The layout
 * comes from setLayout, and ButterKnife fills the view fields in onCreate after the superclass
 * call. inItViews starts the banner ad, sets up the toolbar and clears stored satsang aarti
 * notifications.
 */
package com.pelvitix.satnam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.AdmobUtils;
import com.pelvitix.utils.Global;
import com.google.android.gms.ads.AdView;

public class AartiHomeActivity extends BaseWithStatusActivity {
    /**
     * These are the values sent as the type extra, and changing any of them changes what
     * AartiListActivity receives.
     */
    public static final String AARTI_GODADI="Gyan__godadi";//gyan godadi
    public static final String AARTI_RAM_RASAYAN="Ram_rasayan";//ram rasayan
    public static final String AARTI_GURU_BANDI="Guru_bandi_chhod";//guru bandi
    public static final String AARTI_SANDHYA="Sandhya_aarti";//sandhya aarti

    @BindView(R.id.lnr_guruBandi)
    LinearLayout lnrGuruBandi;
    @BindView(R.id.lnr_sandhyaPath)
    LinearLayout lnrSandhyaPath;
    @BindView(R.id.lnr_gyanGodadi)
    LinearLayout lnrGyanGodadi;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScroll;
    @BindView(R.id.lnr_ramRasayan)
    LinearLayout lnrRamRasayan;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Created in inItViews and used there only to clear notifications.
     */
    DatabaseHelper databaseHelper;

    @Override
    protected int setLayout() {
        return R.layout.activity_aarti_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, and the @BindView fields stay null until this call
        // returns.
        ButterKnife.bind(this);

    }

    @Override
    protected void inItViews() {
        AdmobUtils.showBannerAds(adView);
        setToolbar(toolbar,"");
        databaseHelper = new DatabaseHelper(this);
        // Deletes stored notification entries matched by the satsang media and aarti type keys, so
        // opening this screen clears them.
        databaseHelper.deleteSatNotifications(Global.MEDIA_SATSANG, Global.TYPE_AArti);

            // The toolbar's navigation icon closes this activity rather than starting another
            // screen.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
    }

    @OnClick({R.id.lnr_guruBandi, R.id.lnr_sandhyaPath, R.id.lnr_gyanGodadi, R.id.lnr_ramRasayan})
    public void onViewClicked(View view) {
        Intent intent;
        // Each of the four wired ids maps to one constant; any other id falls through the switch
        // and starts nothing.
        switch (view.getId()) {
            case R.id.lnr_guruBandi:
                intent = new Intent(this, AartiListActivity.class);
                intent.putExtra("type", AARTI_GURU_BANDI);
                openIntent(intent);
                break;
            case R.id.lnr_sandhyaPath:
                intent = new Intent(this, AartiListActivity.class);
                intent.putExtra("type", AARTI_SANDHYA);
                openIntent(intent);
                break;
            case R.id.lnr_gyanGodadi:
                intent = new Intent(this, AartiListActivity.class);
                intent.putExtra("type", AARTI_GODADI);
                openIntent(intent);
                break;
            case R.id.lnr_ramRasayan:
                intent = new Intent(this, AartiListActivity.class);
                intent.putExtra("type", AARTI_RAM_RASAYAN);
                openIntent(intent);
                break;
        }
    }
}
