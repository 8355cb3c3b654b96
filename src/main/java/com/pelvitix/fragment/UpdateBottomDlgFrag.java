/*
 * Inflates the update sheet without attaching it to the container, binds it with ButterKnife, and
 * routes clicks by view id through onViewClicked.
 */
package com.pelvitix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

/**
 * Bottom sheet offering an app update: Update opens the store page, Not now just closes it.
 */
public class UpdateBottomDlgFrag extends BottomSheetDialogFragment {

    TextView tvNotNow;
    TextView tvUpdate;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_bottom_dlg, container, false);
        // The Unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Any id other than the two handled falls through and does nothing; the update branch calls
     * Global.rateApp before dismissing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                Global.rateApp(getContext());
                dismiss();
                break;
            case R.id.tv_not_now:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs each time the sheet's view is destroyed, which can happen before the fragment
        // itself is.
        unbinder.unbind();
    }
}
