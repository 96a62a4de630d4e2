/*
 * Connects WenHeFragment to its layout. The constructor looks up four required views and assigns
 * them to the fragment's fields. It also attaches debouncing click listeners to the confirm and
 * back buttons, both forwarding to the fragment's single onClick, which branches on view id.
 * unbind undoes all of this by nulling the fields and detaching the listeners.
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

public class WenHeFragment_ViewBinding<T extends WenHeFragment> implements Unbinder {
  protected T target;

  /**
   * The button views are kept only so that unbind can remove their listeners.
   */
  private View idConfirmView;

  private View idBackView;

  @UiThread
  public WenHeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.idCurrentlimitingRatio = Utils.findRequiredViewAsType(source, R.id.id_CurrentlimitingRatio, "field 'idCurrentlimitingRatio'", BubbleSeekBar.class);
    target.idEABSStrength = Utils.findRequiredViewAsType(source, R.id.id_EABS_strength, "field 'idEABSStrength'", BubbleSeekBar.class);
    target.idStartUpTime = Utils.findRequiredViewAsType(source, R.id.id_StartUpTime, "field 'idStartUpTime'", BubbleSeekBar.class);
    target.idTittle = Utils.findRequiredViewAsType(source, R.id.id_tittle, "field 'idTittle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_confirm, "method 'onClick'");
    idConfirmView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the main thread re-enables
    // clicks, so a quick double tap on confirm yields one onClick.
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
    // A second call throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idCurrentlimitingRatio = null;
    target.idEABSStrength = null;
    target.idStartUpTime = null;
    target.idTittle = null;

    idConfirmView.setOnClickListener(null);
    idConfirmView = null;
    idBackView.setOnClickListener(null);
    idBackView = null;

    this.target = null;
  }
}
