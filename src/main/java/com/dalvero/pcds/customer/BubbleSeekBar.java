/*
 * Draws a horizontal track with a filled part, a round thumb and the current value above it. A
 * touch or setProgress moves the value within the range read from the layout. Touch handling and
 * drawing share one geometry: the thumb radius is a sixth of the view height, and the track runs
 * from the left padding plus the radius to the right padding minus the radius. The value maps
 * linearly onto that span.
 */
package com.dalvero.pcds.customer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalvero.pcds.R;

/**
 * 带气泡数值的拖动条：在布局给出的范围(bsb_min..bsb_max)内取值，bsb_is_float_type为true时取一位小数，否则取整数
 */
public class BubbleSeekBar extends View {
    private final float min;
    private final float max;
    private final boolean isFloatType;
    /**
     * Always within min..max and already rounded by setProgress; it starts at min.
     */
    private float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
        min = a.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0);
        max = a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100);
        isFloatType = a.getBoolean(R.styleable.BubbleSeekBar_bsb_is_float_type, false);
        a.recycle();
        progress = min;
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float value) {
        value = Math.max(min, Math.min(max, value));
        // Float mode keeps one decimal, so 3.14159 becomes round(31.4159) / 10 = 3.1. Integer mode
        // turns 40.6 into 41.
        progress = isFloatType ? Math.round(value * 10) / 10f : Math.round(value);
        invalidate();
    }

    /**
     * In float mode this rounds the stored value, so 3.5 reads as 4.
     */
    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressInFloat() {
        return progress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float radius = getHeight() / 6f;
        float start = getPaddingLeft() + radius;
        float width = getWidth() - getPaddingRight() - radius - start;
        // Example: width 300, height 60 and no padding give radius 10, start 10 and a track of
        // 280. A touch at x 150 then yields min + 0.5 × (max − min), which is 50 for 0..100.
        // Touches past either end are clamped by setProgress.
        setProgress(min + (event.getX() - start) / width * (max - min));
        // Stops a scrolling parent from taking over the drag until the finger lifts.
        getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 6f;
        float start = getPaddingLeft() + radius;
        float end = getWidth() - getPaddingRight() - radius;
        // The max > min check avoids dividing by zero when the range is empty; the thumb then sits
        // at the start.
        float x = start + (end - start) * (max > min ? (progress - min) / (max - min) : 0);
        float y = getHeight() * 2 / 3f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(start, y, end, y, paint);
        paint.setColor(Color.parseColor("#2196F3"));
        canvas.drawLine(start, y, x, y, paint);
        canvas.drawCircle(x, y, radius, paint);
        // The text sits 1.5 radii above the track line, which is half a radius above the top of
        // the thumb.
        canvas.drawText(isFloatType ? String.valueOf(progress) : String.valueOf(getProgress()), x,
                y - radius * 1.5f, paint);
    }
}
