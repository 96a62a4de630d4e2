/*
 * Connects a BikeCategoryFragment's view fields and its next-button click to the inflated view.
 * The constructor looks each view up by id and assigns it to the target. unbind() clears those
 * fields and the click listener, after which the binding cannot be used again.
 */
package com.dalvero.pcds.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvero.pcds.R;
import com.dalvero.pcds.customer.MyRadioGroup;

public class BikeCategoryFragment_ViewBinding<T extends BikeCategoryFragment> implements Unbinder {
  protected T target;

  private View nextBtnView;

  @UiThread
  public BikeCategoryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, raises an exception whose message names the field
    // given here.
    target.raido1 = Utils.findRequiredViewAsType(source, R.id.raido_1, "field 'raido1'", RadioButton.class);
    target.raido2 = Utils.findRequiredViewAsType(source, R.id.raido_2, "field 'raido2'", RadioButton.class);
    target.raido3 = Utils.findRequiredViewAsType(source, R.id.raido_3, "field 'raido3'", RadioButton.class);
    target.raido4 = Utils.findRequiredViewAsType(source, R.id.raido_4, "field 'raido4'", RadioButton.class);
    target.raido5 = Utils.findRequiredViewAsType(source, R.id.raido_5, "field 'raido5'", RadioButton.class);
    target.myRadioGroup = Utils.findRequiredViewAsType(source, R.id.MyRadioGroup, "field 'myRadioGroup'", MyRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    // Kept so unbind() can remove the click listener after the target's fields are cleared.
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared first, a second unbind() call fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.raido1 = null;
    target.raido2 = null;
    target.raido3 = null;
    target.raido4 = null;
    target.raido5 = null;
    target.myRadioGroup = null;
    target.nextBtn = null;

    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
