/*
 * Base for fragments whose view is the layout id returned by getFragmentLayout, with ButterKnife
 * fields bound once that view exists. Its navigation helpers mirror the activity ones but act
 * through the host activity, hiding the keyboard, starting the target and fading; askForPermission
 * requests only the two storage permissions.
 */
package com.pelvitix.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.pelvitix.utils.Global;

import permission.auron.com.permissionhelper.FragmentManagePermission;
import permission.auron.com.permissionhelper.PermissionResult;

/**
 * This BaseFragment file contain all common method and function which will
 * used in all fragment.
 */
public abstract class BaseFragment extends FragmentManagePermission {

    /**
     * Becomes true only in the granted callback and is never reset.
     */
    private boolean isPermissionGranted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; container only supplies layout parameters.
        return inflater.inflate(getFragmentLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the inflated view, which arrives here as the root
        // to bind against.
        injectViews(view);
    }

    private void injectViews(View view) {
        ButterKnife.bind(this, view);
    }

    protected abstract int getFragmentLayout();

    public void printLog(String tag, String message) {
    }

    public boolean askForPermission() {
        String[] values = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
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

    public void openActivity(Class activity) {
        Global.hideKeyboard(getActivity());
        Intent intent = new Intent(getActivity(), activity);
        startActivity(intent);
        // The transition is set on the host activity since a fragment has no
        // overridePendingTransition of its own.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void openClearTopActivity(Class activity) {
        Global.hideKeyboard(getActivity());
        Intent intent = new Intent(getActivity(), activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // finishAffinity runs on the host activity, so it and the activities below it sharing its
        // affinity are finished once the fresh task starts.
        getActivity().finishAffinity();
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void openIntent(Intent intent) {
        Global.hideKeyboard(getActivity());
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void showToastMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }
}
