/*
 * Binding for BluetoothConnectivityFragment. The constructor looks up three views in the
 * fragment's layout, casts the reconnect view to Button and forwards its clicks to
 * target.onClick(). unbind() clears those fields and the listener, and it can run only once.
 */
package com.dalvero.pcds.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvero.pcds.R;

/**
 * Binds the connection texts and the reconnect button, whose click reconnects.
 */
public class BluetoothConnectivityFragment_ViewBinding<T extends BluetoothConnectivityFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can remove the click listener.
   */
  private View reConnectView;

  @UiThread
  public BluetoothConnectivityFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.connectingTxt = Utils.findRequiredViewAsType(source, R.id.connecting, "field 'connectingTxt'", TextView.class);
    // One lookup serves both the field and the listener. A missing id fails with a description
    // that names both.
    view = Utils.findRequiredView(source, R.id.id_reconnect, "field 'mReConnectBtn' and method 'onClick'");
    target.mReConnectBtn = Utils.castView(view, R.id.id_reconnect, "field 'mReConnectBtn'", Button.class);
    reConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Repeat clicks that arrive before the previous one is handled are dropped by the
        // debouncing base.
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.connectingTxt = null;
    target.mReConnectBtn = null;
    target.tvTitle = null;

    reConnectView.setOnClickListener(null);
    reConnectView = null;

    this.target = null;
  }
}
