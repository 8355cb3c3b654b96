/*
 * Glide bitmap transformation that scales and centre-crops to the requested size. equals, hashCode
 * and the disk cache key all come from one fixed ID, so every instance counts as the same
 * transformation for caching.
 */
package com.pelvitix.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the image to fill the target. No face detector is available, so the crop is centred.
 */
public class FaceCenterCrop extends BitmapTransformation {

    private static final String ID = "com.pelvitix.utils.FaceCenterCrop";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A 400x200 bitmap into 100x100 is scaled by max(100/400, 100/200) = 0.5 to 200x100, then
        // 50 pixels are trimmed from each side.
        return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FaceCenterCrop;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
