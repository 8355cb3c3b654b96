/*
 * Reads the photo list from the launching intent, builds one detail fragment per photo through a
 * state-saving fragment adapter, and opens at the requested index. The adapter records each
 * fragment it creates or destroys in pages, and the page listener uses that record to reach the
 * page being left and the page arriving. readPages must run before the adapter is set, because the
 * adapter's count comes from photosList.
 */
package com.pelvitix.satnam;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvitix.base.BaseActivity;
import com.pelvitix.fragment.PanoramaFragmentInterfaceDetails;
import com.pelvitix.fragment.PanoramaFragmentStatusDetails;
import com.pelvitix.model.MyPhotos;
import com.pelvitix.satnam.jaygurudev.R;

import java.util.ArrayList;

/**
 * Pages full screen through the "model_status" photos, one PanoramaFragmentStatusDetails each,
 * starting at the "position" extra. The pages' side areas step through it, and each page is told
 * when it is shown or left.
 */
public class PagerPhotosActivity extends BaseActivity {

    protected ViewPager viewPager;
    private ArrayList<MyPhotos> photosList;
    /**
     * The pages the adapter holds now, by position.
     */
    private SparseArray<Fragment> pages = new SparseArray<>();
    /**
     * Index last reported as shown; onPageSelected treats it as the page being left before it
     * overwrites it.
     */
    private int currentPosition;

    @Override
    protected int setLayout() {
        return R.layout.activity_pager_photos;
    }

    @Override
    protected void inItViews() {
        readPages();
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PhotosPagerAdapter(getSupportFragmentManager()));
        currentPosition = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(currentPosition);
        // Added after the first setCurrentItem, which reports its page before any page exists.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Null when the adapter has already destroyed the page being left, for example
                // after a jump of several pages; that page is then not told.
                Fragment previous = pages.get(currentPosition);
                if (previous != null) {
                    ((PanoramaFragmentInterfaceDetails) previous).fragmentBecameHide();
                }
                currentPosition = position;
                Fragment current = pages.get(position);
                if (current != null) {
                    ((PanoramaFragmentInterfaceDetails) current).fragmentBecameVisible();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected void readPages() {
        // Null when the extra is absent; getPageCount then gives zero and the pager stays empty.
        photosList = (ArrayList<MyPhotos>) getIntent().getSerializableExtra("model_status");
    }

    protected int getPageCount() {
        return photosList == null ? 0 : photosList.size();
    }

    protected Fragment getPage(int position) {
        return PanoramaFragmentStatusDetails.newInstance(photosList.get(position));
    }

    public void changeNextTabIfAvailable() {
        // With 5 photos and page 4 shown, 4 < 4 fails, so the last page stays put.
        if (viewPager.getCurrentItem() < getPageCount() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    public void changePreviousTabIfAvailable() {
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }

    /**
     * The adapter drops fragments that move out of the pager's range and keeps their saved state;
     * the two overrides below mirror this in pages.
     */
    private class PhotosPagerAdapter extends FragmentStatePagerAdapter {

        PhotosPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getPage(position);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Super returns the fragment already held for this position or one made through
            // getItem; either way it is recorded so the listener can reach it.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pages.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removed before super destroys the fragment, so the listener never calls a page that
            // is gone.
            pages.remove(position);
            super.destroyItem(container, position, object);
        }
    }
}
