/*
 * Binding for FactorySettingFragment. It finds the factory setting view, casts it to Button for
 * the field, and sends its clicks, minus quick repeats, to target.onClick(). unbind() nulls the
 * field, then removes the listener and finally the target, so it can run only once.
 */
package com.dalvero.pcds.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvero.pcds.R;

/**
 * Binds the factory setting button, whose click writes the drive mode.
 */
public class FactorySettingFragment_ViewBinding<T extends FactorySettingFragment> implements Unbinder {
  protected T target;

  /**
   * The same view as the field, held so unbind() can still detach its listener after the field is
   * nulled.
   */
  private View factorysettingbuttonView;

  @UiThread
  public FactorySettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.factorysettingbutton, "field 'factorysettingbutton' and method 'onClick'");
    target.factorysettingbutton = Utils.castView(view, R.id.factorysettingbutton, "field 'factorysettingbutton'", Button.class);
    factorysettingbuttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Trips on a second call, because the last line clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.factorysettingbutton = null;

    factorysettingbuttonView.setOnClickListener(null);
    factorysettingbuttonView = null;

    this.target = null;
  }
}
