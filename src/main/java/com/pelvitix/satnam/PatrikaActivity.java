/*
 * Reads the two saved image URLs, loads each present one into its card with Glide and hides each
 * missing card; the no-data notice shows only if neither card was loaded.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.PreferenceManager;

/**
 * The bij and poonam cards, images whose URLs RemoteHelper saved from the remote settings. A card
 * with no URL is hidden; with neither, a short notice shows instead.
 */
public class PatrikaActivity extends BaseWithStatusActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_patrika;
    }

    @Override
    protected void inItViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.patrika_title));
        PreferenceManager preferenceManager = new PreferenceManager(this);
        boolean shown = showCard(R.id.card_bij, R.id.iv_bij, preferenceManager.getString(PreferenceManager.KEY_BIJ));
        // Uses |= rather than || so the poonam card is still checked, and hidden or loaded, even
        // after the bij card showed.
        shown |= showCard(R.id.card_poonam, R.id.iv_poonam, preferenceManager.getString(PreferenceManager.KEY_POONAM));
        findViewById(R.id.tv_noData).setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns whether the card was filled; an empty URL hides the whole card, not just its image.
     */
    private boolean showCard(int cardId, int imageId, String url) {
        if (Global.isEmptyStr(url)) {
            findViewById(cardId).setVisibility(View.GONE);
            return false;
        }
        // Glide fetches the image later and ties the request to this activity's lifecycle.
        Glide.with(this).load(url).into((ImageView) findViewById(imageId));
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }
}
