// Stand-in for the geometricprogressview library (net.bohush.geometricprogressview), which the
// registry does not serve: an endless spinner drawn as a regular polygon of numberOfAngles
// triangles around the centre, one after the other lit up over one duration.
package net.bohush.geometricprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GeometricProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int numberOfAngles = 6;
    private int color = Color.GRAY;
    private int duration = 1000;

    public GeometricProgressView(Context context) {
        super(context);
    }

    public GeometricProgressView(Context context, AttributeSet attrs) {
        // Only the platform's view attributes take effect here; the library also reads its own
        // layout attributes (angles, colour, duration, figure padding), which this stub ignores,
        // so views declared in XML keep the field defaults.
        super(context, attrs);
    }

    public void setNumberOfAngles(int numberOfAngles) {
        this.numberOfAngles = Math.max(3, numberOfAngles);
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = Math.max(1, duration);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(cx - getPaddingLeft(), cy - getPaddingTop());
        if (radius <= 0) {
            return;
        }
        // The lit triangle goes round once per duration; the ones behind it fade out.
        float phase = (SystemClock.uptimeMillis() % duration) / (float) duration * numberOfAngles;
        double step = 2 * Math.PI / numberOfAngles;
        for (int i = 0; i < numberOfAngles; i++) {
            float behind = (phase - i + numberOfAngles) % numberOfAngles;
            paint.setColor(color);
            paint.setAlpha((int) (Color.alpha(color) * (1f - 0.8f * behind / numberOfAngles)));
            double a = i * step - Math.PI / 2;
            path.reset();
            path.moveTo(cx, cy);
            path.lineTo(cx + radius * (float) Math.cos(a), cy + radius * (float) Math.sin(a));
            path.lineTo(cx + radius * (float) Math.cos(a + step), cy + radius * (float) Math.sin(a + step));
            path.close();
            canvas.drawPath(path, paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
