/*
 * Binds SengDianFragment's sliders, title and buttons to the inflated layout and undoes those
 * bindings later. Each view is found by id, and a missing view or wrong type makes the lookup fail
 * at once. Both the confirm and the back button call the fragment's one onClick, which branches on
 * the view id. unbind clears every field and listener set here and works only once.
 */
package com.dalvero.pcds.fragments.modelsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvero.pcds.R;
import com.dalvero.pcds.customer.BubbleSeekBar;

public class SengDianFragment_ViewBinding<T extends SengDianFragment> implements Unbinder {
    protected T target;

    /**
     * Held so that unbind can remove the click listeners.
     */
    private View idConfirmView;
    private View idBackView;

    @UiThread
    public SengDianFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.idCurrentlimitingRatio = Utils.findRequiredViewAsType(
                source, R.id.id_CurrentlimitingRatio, "field 'idCurrentlimitingRatio'", BubbleSeekBar.class);
        target.idEABSStrength = Utils.findRequiredViewAsType(source, R.id.id_EABS_strength, "field 'idEABSStrength'", BubbleSeekBar.class);
        target.idStartUpTime = Utils.findRequiredViewAsType(source, R.id.id_StartUpTime, "field 'idStartUpTime'", BubbleSeekBar.class);
        target.idTittle=Utils.findRequiredViewAsType(source,R.id.id_tittle,"field 'idTittle'",TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_confirm, "method 'onClick'");
        idConfirmView = view;
        // The debouncing listener drops extra clicks that arrive before the first has been
        // handled, so a double tap on confirm does not repeat the Bluetooth write.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_back, "method 'onClick'");
        idBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target shows the bindings were already cleared, so a repeated call throws rather
        // than touching null fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }


        target.idCurrentlimitingRatio = null;
        target.idEABSStrength = null;
        target.idStartUpTime = null;
        target.idTittle=null;

        idConfirmView.setOnClickListener(null);
        idConfirmView = null;
        idBackView.setOnClickListener(null);
        idBackView = null;

        // Clearing the target last ensures any later unbind call hits the check above.
        this.target = null;
    }
}
