// Stand-in for the unserved SuperToasts library: a coloured text box shown at the bottom of an
// activity's content for a while. Type, frame and animations are accepted and not used.
package com.github.johnpersano.supertoasts.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SuperActivityToast {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    };
    private final TextView view;
    private int duration = 2000;

    private SuperActivityToast(Activity activity) {
        this.activity = activity;
        float dp = activity.getResources().getDisplayMetrics().density;
        view = new TextView(activity);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        view.setPadding((int) (16 * dp), (int) (10 * dp), (int) (16 * dp), (int) (10 * dp));
    }

    public static SuperActivityToast create(Context context, Style style, int type) {
        // The style argument is dropped as well, while SuperToasts applies the given Style's
        // settings to the toast.
        return new SuperActivityToast((Activity) context);
    }

    public SuperActivityToast setFrame(int frame) {
        return this;
    }

    public SuperActivityToast setDuration(int ms) {
        duration = ms;
        return this;
    }

    public SuperActivityToast setColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public SuperActivityToast setAnimations(int animations) {
        return this;
    }

    public SuperActivityToast setText(String text) {
        view.setText(text);
        return this;
    }

    /** Adds the box over the content (or keeps it there) and removes it after the duration. */
    public void show() {
        if (view.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = (int) (64 * activity.getResources().getDisplayMetrics().density);
            content.addView(view, lp);
        }
        handler.removeCallbacks(dismiss);
        handler.postDelayed(dismiss, duration);
    }
}
