package com.pelvitix.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.pelvitix.utils.Global;

import permission.auron.com.permissionhelper.ActivityManagePermission;

/**
 * Base for the toolbar screens: like BaseActivity, but the status bar stays and the toolbar is the
 * support action bar with an up arrow that goes back.
 */
public abstract class BaseWithStatusActivity extends ActivityManagePermission {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        ButterKnife.bind(this);
        inItViews();
    }

    protected abstract int setLayout();

    protected abstract void inItViews();

    /**
     * The title goes into the toolbar's own TextView, so the action bar's title is hidden.
     */
    public void setToolbar(Toolbar toolbar, TextView toolbarTitle, String title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(title);
    }

    public void setToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    public void openIntent(Intent intent) {
        Global.hideKeyboard(this);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
