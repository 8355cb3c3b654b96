/*
 * Builds the view for one entry of the shared AartiListActivity.arr_searchList, chosen by the
 * "pos" argument, showing its title and, when present, a remote thumbnail cropped by
 * FaceCenterCrop. The "scale" argument is passed to the root MyLinearLayout. GlideFaceDetector is
 * initialized whenever a view is built and released in onDestroy.
 */
package com.pelvitix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.pelvitix.model.MySearches;
import com.pelvitix.satnam.AartiListActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.FaceCenterCrop;
import com.pelvitix.utils.GlideFaceDetector;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.MyLinearLayout;

public class ActivityFragment extends Fragment {


    /**
     * Read from the screen_type string resource in onCreateView.
     */
    private String screenSize;

    /**
     * Arguments keep pos and scale across fragment recreation; the context only builds the
     * fragment.
     */
    public static Fragment newInstance(Context context, int pos, float scale) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        Global.printLog("b===", b + "");
        return Fragment.instantiate(context, ActivityFragment.class.getName(), b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With no container nothing is inflated, and the face detector is not initialized.
        if (container == null) {
            return null;
        }
        GlideFaceDetector.initialize(getContext());
        screenSize = getText(R.string.screen_type).toString();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120, 120);
        // getArguments() is only non-null when the fragment was built through newInstance or given
        // a Bundle otherwise.
        float scale = getArguments().getFloat("scale");

        int pos = getArguments().getInt("pos");
        LinearLayout layout = (LinearLayout) inflater
                .inflate(R.layout.mf, container, false);

        MyLinearLayout linearLayout = layout.findViewById(R.id.root);
        LinearLayout lnr_main = layout.findViewById(R.id.lnr_main);
        TextView tvTitle = layout.findViewById(R.id.title);
        ImageView iv_image = layout.findViewById(R.id.iv_image);
        // pos must be a valid index into the static list at view creation, or get throws
        // IndexOutOfBoundsException.
        final MySearches search = AartiListActivity.arr_searchList.get(pos);
        lnr_main.setTag(pos);
        // A thumbnail that is null, empty, or the text "null" in any case after trimming is not
        // loaded.
        if (search.getThumbnail() != null && !search.getThumbnail().trim().
                equalsIgnoreCase("null") && !search.getThumbnail().isEmpty()) {
            // Spaces become %20, so "my pic.jpg" is requested as "my%20pic.jpg".
            Glide.with(getContext()).load("https://www.app-host.example/satsang/" + search.getThumbnail().replaceAll(" ", "%20"))
                    .transform(new FaceCenterCrop()).into(iv_image);

        }

        // getName() must not return null, or trim() throws.
        tvTitle.setText(search.getName().trim());


        linearLayout.setScaleBoth(scale);
        lnr_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Integer) lnr_main.getTag()).intValue();
            }
        });

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlideFaceDetector.releaseDetector();
    }
}
