package com.pelvitix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Now playing" mark: a few vertical bars of different heights. It does not listen to the audio.
 */
public class MusicVisualizer extends View {

    private static final float[] BAR_HEIGHTS = {0.5f, 0.9f, 0.3f, 0.7f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MusicVisualizer(Context context) {
        this(context, null);
    }

    public MusicVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = BAR_HEIGHTS.length;
        // Bars and gaps share the width equally, e.g. 4 bars take 7 equal slots.
        float slot = getWidth() / (float) (2 * count - 1);
        int height = getHeight();
        for (int i = 0; i < count; i++) {
            float left = 2 * i * slot;
            canvas.drawRect(left, height * (1 - BAR_HEIGHTS[i]), left + slot, height, paint);
        }
    }
}
