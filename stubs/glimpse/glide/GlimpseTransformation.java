// Stand-in for glimpse's Glide transformation (glimpse.glide), which the registry does not serve:
// a plain centre crop to the target size.
package glimpse.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GlimpseTransformation extends BitmapTransformation {

    private static final String ID = "glimpse.glide.GlimpseTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Always crops around the bitmap's centre in this stub, whereas glimpse picks the crop
        // centre from the image's content.
        return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlimpseTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
