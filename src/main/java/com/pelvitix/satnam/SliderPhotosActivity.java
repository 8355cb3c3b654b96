/*
 * Feeds the photo pager from the launching intent: readPages takes the "model_status" list,
 * getPageCount reports its size, and getPage wraps one item in a SliderFragmentStatusDetails.
 */
package com.pelvitix.satnam;

import androidx.fragment.app.Fragment;

import com.pelvitix.fragment.SliderFragmentStatusDetails;
import com.pelvitix.model.SliderImages;

import java.util.ArrayList;

/**
 * PagerPhotosActivity over the home slider's images ("model_status" holds SliderImages).
 */
public class SliderPhotosActivity extends PagerPhotosActivity {

    private ArrayList<SliderImages> sliderList;

    @SuppressWarnings("unchecked")
    @Override
    protected void readPages() {
        sliderList = (ArrayList<SliderImages>) getIntent().getSerializableExtra("model_status");
    }

    @Override
    protected int getPageCount() {
        // A missing extra leaves the list null, which counts as zero pages rather than throwing.
        return sliderList == null ? 0 : sliderList.size();
    }

    @Override
    protected Fragment getPage(int position) {
        return SliderFragmentStatusDetails.newInstance(sliderList.get(position));
    }
}
