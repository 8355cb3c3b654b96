/*
 * Supplies a ViewPager with one page per slider image. Each page inflates an image layout and
 * loads the item's files URL into it with Glide. Tapping a page opens the full photo screen at
 * that page's index. The page view itself is the key that instantiateItem returns:
 * isViewFromObject matches it by identity and destroyItem removes it from the container. Every
 * page title is empty.
 */
package com.pelvitix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.pelvitix.model.SliderImages;
import com.pelvitix.satnam.SliderPhotosActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;

import java.util.ArrayList;

public class HomePagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<SliderImages> mPostersArrayList;


    public HomePagerAdapter(Context mContext, ArrayList<SliderImages> mPostersArrayList) {
        this.mContext = mContext;
        this.mPostersArrayList = mPostersArrayList;
    }

    @Override
    public int getCount() {
        return mPostersArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Declared outside the try so the method returns whatever was built; if inflation throws,
        // null is returned and no page view is added.
        ViewGroup imageLayout = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            imageLayout = (ViewGroup) inflater.inflate(R.layout.image_slider_layout_item, container, false);

            ImageView imageView = imageLayout.findViewById(R.id.imageView);

            final SliderImages sliderImage = mPostersArrayList.get(position);

            // A null entry or an empty file string leaves the image blank, but the page still gets
            // its click listener below.
            if (sliderImage != null) {
                if (!Global.isEmptyStr(sliderImage.getFiles())) {
                    try {
                        Glide.with(mContext)
                                .load(sliderImage.getFiles())
                                .centerCrop()
                                .into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The whole list travels as a Serializable extra along with the tapped index,
                    // so the photo screen can start from that page; every SliderImages element
                    // must therefore be serializable.
                    Intent intent = new Intent(mContext, SliderPhotosActivity.class);
                    intent.putExtra("model_status", mPostersArrayList);
                    intent.putExtra("position", position);
                    intent.putExtra("status", 0);
                    intent.putExtra("isFromSaved", "slider");
                    mContext.startActivity(intent);

                }
            });

            // Adding to the container is what makes the returned view visible, and destroyItem
            // undoes it for pages the pager drops.
            container.addView(imageLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
