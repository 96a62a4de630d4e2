// Stand-in for the unserved GifView library: a view that plays a gif resource (app:gif or
// setGifResource) with android.graphics.Movie, scaled to fit.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.dalvero.pcds.R;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
    private int gifResource;
    private Movie movie;
    private long start;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView);
        int id = a.getResourceId(R.styleable.GifView_gif, 0);
        a.recycle();
        if (id != 0) {
            setGifResource(id);
        }
    }

    public void setGifResource(int id) {
        gifResource = id;
        InputStream in = getResources().openRawResource(id);
        movie = Movie.decodeStream(in);
        try {
            in.close();
        } catch (IOException ignored) {
        }
        start = 0;
        requestLayout();
        invalidate();
    }

    public int getGifResource() {
        return gifResource;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((now - start) % duration) : 0);
        float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (isShown()) {
            invalidate();
        }
    }
}
