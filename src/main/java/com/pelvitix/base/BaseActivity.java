/*
 * Full-screen activity base: onCreate drops the title bar, inflates the layout id the subclass
 * returns from setLayout, binds ButterKnife views and then calls inItViews. Each open* helper
 * hides the keyboard through Global, starts the target and fades between screens, and the
 * clear-top ones also finish this task's activities. A touch that ends outside a focused EditText
 * hides the soft keyboard.
 */
package com.pelvitix.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.pelvitix.utils.Global;

import permission.auron.com.permissionhelper.ActivityManagePermission;
import permission.auron.com.permissionhelper.PermissionResult;

public abstract class BaseActivity extends ActivityManagePermission {

    /**
     * Becomes true only in the granted callback below and is never reset to false.
     */
    private boolean isPermissionGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this stays ahead of
        // setContentView; bind then needs the inflated views, and inItViews runs last so
        // subclasses can use the bound fields.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(setLayout());
        ButterKnife.bind(this);
        inItViews();
    }

    protected abstract int setLayout();

    protected abstract void inItViews();

    public void printLog(String tag, String message) {
    }

    public void openActivity(Class activity) {
        Global.hideKeyboard(this);
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void openClearTopActivity(Class activity) {
        Global.hideKeyboard(this);
        Intent intent = new Intent(this, activity);
        // Clearing the task makes the target the root of a fresh task, and finishAffinity finishes
        // this activity and those below it with its affinity, so Back cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void openIntent(Intent intent) {
        Global.hideKeyboard(this);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void openClearTopIntent(Intent intent) {
        Global.hideKeyboard(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    public boolean askForPermission() {
        String[] values = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denied and forever-denied outcomes change nothing here.
        askCompactPermissions(values, new PermissionResult() {
            @Override
            public void permissionGranted() {

                isPermissionGranted = true;
            }

            @Override
            public void permissionDenied() {
            }

            @Override
            public void permissionForeverDenied() {
            }
        });
        return isPermissionGranted;
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    /**
     * dispatchTouchEvent override is used to hide keyboard when we click outside the Edit Text Views..
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Focus is read before dispatch because handling the touch can move or clear it.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            // Falls back to that field when the touch cleared focus during dispatch.
            View w = getCurrentFocus() == null ? v : getCurrentFocus();
            int[] scrcoords = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch point into the field's parent coordinates so it can be
            // compared with getLeft, getRight, getTop and getBottom; for a field at screen x 100
            // with left 20, a touch at raw x 150 gives x 70.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Only a release outside those bounds hides the keyboard; taps inside the field or
            // moves still in progress leave it open.
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(w.getWindowToken(), 0);

            }
        }
        return ret;
    }
}
