// Stand-in for the watermark filter of the gpuv video composer, which nothing here can run.
// It does not watermark: it only holds the watermark and its place, and GPUMp4Composer ignores it.
package com.pelvitix.gpuv;

import android.graphics.Bitmap;

public class GlWatermarkFilter extends GlFilter {

    public enum Position {
        RIGHT_TOP
    }

    private final Bitmap bitmap;
    private final Position position;

    public GlWatermarkFilter(Bitmap bitmap, Position position) {
        this.bitmap = bitmap;
        this.position = position;
    }
}
