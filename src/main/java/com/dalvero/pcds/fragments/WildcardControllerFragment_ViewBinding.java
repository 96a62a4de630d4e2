/*
 * Connects the fragment's annotated fields to the views in its inflated layout and routes clicks
 * on the back, confirm and reconnect views to its onClick method. The constructor looks up each
 * view by id, failing if one is missing or has the wrong type, and keeps the three clickable views
 * so that unbind can detach their listeners. unbind clears every field and listener and can run
 * only once.
 */
package com.dalvero.pcds.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvero.pcds.R;
import com.dalvero.pcds.customer.MyRadioGroup;

public class WildcardControllerFragment_ViewBinding<T extends WildcardControllerFragment> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  protected T target;

  private View idBackView;

  private View idConfirmView;

  private View tvReconnectView;

  @UiThread
  public WildcardControllerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.idWildcardMode = Utils.findRequiredViewAsType(source, R.id.id_wildcard_mode, "field 'idWildcardMode'", TextView.class);
    target.idVoltage1 = Utils.findRequiredViewAsType(source, R.id.id_voltage1, "field 'idVoltage1'", RadioButton.class);
    target.idVoltage2 = Utils.findRequiredViewAsType(source, R.id.id_voltage2, "field 'idVoltage2'", RadioButton.class);
    target.myRadioGroup = Utils.findRequiredViewAsType(source, R.id.MyRadioGroup, "field 'myRadioGroup'", MyRadioGroup.class);
    // The error text names both the field and the method, because this view is needed for both.
    view = Utils.findRequiredView(source, R.id.id_back, "field 'idBack' and method 'onClick'");
    target.idBack = Utils.castView(view, R.id.id_back, "field 'idBack'", Button.class);
    idBackView = view;
    // With a debouncing listener, a tap that arrives before the reset posted by the previous click
    // has run on the main thread is ignored, which guards confirm against a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_confirm, "field 'idConfirm' and method 'onClick'");
    target.idConfirm = Utils.castView(view, R.id.id_confirm, "field 'idConfirm'", Button.class);
    idConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_reconnect, "field 'tvReconnect' and method 'onClick'");
    target.tvReconnect = Utils.castView(view, R.id.id_reconnect, "field 'tvReconnect'", TextView.class);
    tvReconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws here rather than failing later on the views it has already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idWildcardMode = null;
    target.idVoltage1 = null;
    target.idVoltage2 = null;
    target.myRadioGroup = null;
    target.idBack = null;
    target.idConfirm = null;
    target.tvReconnect = null;

    // Listeners are detached so the views no longer hold a reference to the fragment through them.
    idBackView.setOnClickListener(null);
    idBackView = null;
    idConfirmView.setOnClickListener(null);
    idConfirmView = null;
    tvReconnectView.setOnClickListener(null);
    tvReconnectView = null;

    this.target = null;
  }
}
