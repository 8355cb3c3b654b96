/*
 * Gives fragments a permission-handling base plus a short toast helper that prints and swallows
 * any failure.
 */
package com.pelvitix.fragment;

import android.widget.Toast;

import permission.auron.com.permissionhelper.FragmentManagePermission;

public class PanoramaBaseFragment extends FragmentManagePermission {

    protected void showToast(String toastMsg) {
        try {
            Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
