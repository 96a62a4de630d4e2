// Stand-in for the unserved GifView library: a view that plays a gif resource (app:gif or
// setGifResource) with android.graphics.Movie, scaled to fit; where the host decodes no Movie (as
// Robolectric), its first frame stands still.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
    private Bitmap still;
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
        still = movie == null ? BitmapFactory.decodeResource(getResources(), id) : null;
        start = 0;
        requestLayout();
        invalidate();
    }

    public int getGifResource() {
        return gifResource;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(width(), widthMeasureSpec), resolveSize(height(), heightMeasureSpec));
    }

    private int width() {
        return movie != null ? movie.width() : still != null ? still.getWidth() : 0;
    }

    private int height() {
        return movie != null ? movie.height() : still != null ? still.getHeight() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (width() <= 0 || height() <= 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) width(), getHeight() / (float) height());
        canvas.save();
        canvas.translate((getWidth() - width() * scale) / 2, (getHeight() - height() * scale) / 2);
        canvas.scale(scale, scale);
        if (movie == null) {
            canvas.drawBitmap(still, 0, 0, null);
            canvas.restore();
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((now - start) % duration) : 0);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (isShown()) {
            invalidate();
        }
    }
}
