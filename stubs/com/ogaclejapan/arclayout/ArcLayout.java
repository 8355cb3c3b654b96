// Stand-in for ArcLayout (com.ogaclejapan.arclayout), which the registry does not serve: lays its
// children out, evenly spaced, on an arc around the point that android:gravity names (default
// centre). A corner gives a quarter arc, the middle of a side a half one, the centre a full circle.
// The radius reaches as far as the layout lets the children fit.
package com.ogaclejapan.arclayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class ArcLayout extends ViewGroup {

    private int gravity = Gravity.CENTER;

    public ArcLayout(Context context) {
        super(context);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
        gravity = a.getInt(0, gravity);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        int g = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        int horizontal = g & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = g & Gravity.VERTICAL_GRAVITY_MASK;
        boolean left = horizontal == Gravity.LEFT, right = horizontal == Gravity.RIGHT;
        boolean top = vertical == Gravity.TOP, bottom = vertical == Gravity.BOTTOM;

        float originX = getPaddingLeft() + (left ? 0 : right ? width : width / 2f);
        float originY = getPaddingTop() + (top ? 0 : bottom ? height : height / 2f);
        // Angles in degrees, clockwise from pointing right (the y axis points down).
        float start, span;
        if ((left || right) && (top || bottom)) {
            start = top ? (left ? 0 : 90) : (left ? 270 : 180);
            span = 90;
        } else if (left || right) {
            start = left ? -90 : 90;
            span = 180;
        } else if (top || bottom) {
            start = top ? 0 : 180;
            span = 180;
        } else {
            start = 0;
            span = 360;
        }

        int count = 0, childSize = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                count++;
                childSize = Math.max(childSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
            }
        }
        if (count == 0) {
            return;
        }
        float radius = Math.min((left || right) ? width : width / 2f, (top || bottom) ? height : height / 2f)
                - childSize / 2f;
        float step = span / count;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            double angle = Math.toRadians(start + step * (index++ + 0.5f));
            int x = Math.round(originX + radius * (float) Math.cos(angle) - child.getMeasuredWidth() / 2f);
            int y = Math.round(originY + radius * (float) Math.sin(angle) - child.getMeasuredHeight() / 2f);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
