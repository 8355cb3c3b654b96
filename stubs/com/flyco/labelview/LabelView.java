// Stand-in for FlycoLabelView (com.flyco.labelview), which the registry does not serve: a band
// with a short text across the top-left corner of the view, or the top-right one when
// android:gravity has right. Read from the layout: android:text (default "NEW"),
// android:textColor (default white), android:gravity, and android:backgroundTint for the band
// (default red).
package com.flyco.labelview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class LabelView extends View {

    // Sorted, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.gravity, android.R.attr.text};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String text = "NEW";
    private int textColor = Color.WHITE;
    private boolean right;

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        textColor = a.getColor(0, textColor);
        right = (Gravity.getAbsoluteGravity(a.getInt(1, Gravity.LEFT), getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        if (a.getString(2) != null) {
            text = a.getString(2);
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The band lies between two diagonals, 0.35 and 0.8 of the side from the corner.
        float near = size * 0.35f;
        float far = size * 0.8f;
        canvas.save();
        if (right) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }
        ColorStateList tint = getBackgroundTintList();
        paint.setColor(tint != null ? tint.getDefaultColor() : Color.RED);
        path.reset();
        path.moveTo(0, near);
        path.lineTo(near, 0);
        path.lineTo(far, 0);
        path.lineTo(0, far);
        path.close();
        canvas.drawPath(path, paint);
        float middle = (near + far) / 4;
        canvas.translate(middle, middle);
        if (right) {
            // Mirrored back, so the text reads left to right.
            canvas.scale(-1, 1);
        }
        canvas.rotate(right ? 45 : -45);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((far - near) * 0.45f);
        canvas.drawText(text, 0, -(paint.ascent() + paint.descent()) / 2, paint);
        canvas.restore();
    }
}
