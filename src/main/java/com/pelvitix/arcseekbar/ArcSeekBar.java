/*
 * Keeps a progress value and a maximum, draws them as a grey track, an orange arc and a round
 * thumb, and turns touches into progress. onSizeChanged fits arcRect to the view, and both onDraw
 * and progressAt measure from its centre. A touch goes through progressAt to setProgress, which
 * stores the value, calls the change listener and posts a redraw. onDraw then reads the value
 * through fraction().
 */
package com.pelvitix.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar drawn as a 270 degree arc open at the bottom, from lower left (0) over the top to lower
 * right (max).
 * setProgress may be called from any thread: it fires the progress listener on the calling thread
 * and redraws with postInvalidate. A drag fires start tracking, progress changes and stop
 * tracking.
 */
public class ArcSeekBar extends View {

    // Canvas angles run clockwise from 3 o'clock, so 135 is lower left.
    private static final float START_ANGLE = 135;
    /**
     * With START_ANGLE the arc ends at 135 + 270 = 405, which is 45 degrees, so a 90 degree gap is
     * left centred on the bottom.
     */
    private static final float SWEEP_ANGLE = 270;

    /**
     * Neither setter clamps progress, and fraction() clamps only what is drawn, so getProgress can
     * return a value outside 0..maxProgress.
     */
    private int progress = 0;
    private int maxProgress = 100;

    private ProgressListener onProgressChangedListener;
    private ProgressListener onStartTrackingTouch;
    private ProgressListener onStopTrackingTouch;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float strokeWidth;
    private final float thumbRadius;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are fixed in pixels here: at density 2 the stroke is 8 px and the thumb radius 16
        // px.
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 4 * density;
        thumbRadius = 8 * density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(0xFFFF9800);
        thumbPaint.setColor(0xFFFF9800);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (onProgressChangedListener != null) {
            onProgressChangedListener.invoke(progress);
        }
        postInvalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        this.onProgressChangedListener = listener;
    }

    public void setOnStartTrackingTouch(ProgressListener listener) {
        this.onStartTrackingTouch = listener;
    }

    public void setOnStopTrackingTouch(ProgressListener listener) {
        this.onStopTrackingTouch = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arc is inset by the thumb radius and the stroke so the thumb stays inside the view.
        // A 200 by 300 view at density 2 gets radius 100 - 16 - 8 = 76 around (100, 150).
        float radius = Math.min(w, h) / 2f - thumbRadius - strokeWidth;
        arcRect.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
    }

    /**
     * Share of the arc covered, 0..1.
     */
    private float fraction() {
        if (maxProgress <= 0) return 0;
        return Math.max(0f, Math.min(1f, progress / (float) maxProgress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first size change, or when the radius above came out zero or negative, the
        // rect has no positive width and nothing is drawn.
        if (arcRect.width() <= 0) return;
        float sweep = SWEEP_ANGLE * fraction();
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);
        // The thumb sits at the end of the progress arc. At 50 of 100 the sweep is 135 and the
        // angle 270, so cos is 0, sin is -1 and the thumb lands at the top centre.
        double angle = Math.toRadians(START_ANGLE + sweep);
        float radius = arcRect.width() / 2;
        canvas.drawCircle(arcRect.centerX() + (float) (radius * Math.cos(angle)),
                arcRect.centerY() + (float) (radius * Math.sin(angle)), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parents such as scrolling containers from taking the gesture mid-drag;
                // ACTION_UP and ACTION_CANCEL hand it back.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The start listener gets the value from before this touch is applied.
                if (onStartTrackingTouch != null) onStartTrackingTouch.invoke(progress);
                setProgress(progressAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (onStopTrackingTouch != null) onStopTrackingTouch.invoke(progress);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Maps a touch point to progress by its angle around the arc's centre; a point in the gap at
     * the bottom counts as the nearer end.
     */
    private int progressAt(float x, float y) {
        double degrees = Math.toDegrees(Math.atan2(y - arcRect.centerY(), x - arcRect.centerX()));
        // Degrees past the start, clockwise, 0..360.
        double fromStart = (degrees - START_ANGLE + 720) % 360;
        // Gap points lie between 270 and 360 past the start, and 315 splits the gap. A point at 60
        // degrees (285 past the start) snaps to the max end; one straight below (315) snaps to 0.
        if (fromStart > SWEEP_ANGLE) {
            fromStart = fromStart < (360 + SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        // A touch straight above the centre is at -90 degrees, which is 135 past the start, so 135
        // / 270 * 100 rounds to 50.
        return (int) Math.round(fromStart / SWEEP_ANGLE * maxProgress);
    }
}
