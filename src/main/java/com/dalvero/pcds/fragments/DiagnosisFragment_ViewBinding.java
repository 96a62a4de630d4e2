/*
 * Connects the fragment's eight status TextViews and its refresh view to the inflated layout, and
 * later undoes that. The constructor looks up each view and routes refresh clicks to
 * target.onClick. unbind reverses this and can run only once.
 */
package com.dalvero.pcds.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvero.pcds.R;

public class DiagnosisFragment_ViewBinding<T extends DiagnosisFragment> implements Unbinder {
  protected T target;

  private View reflashView;

  @UiThread
  public DiagnosisFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, naming the
    // quoted field in the message.
    target.idControllerFailure = Utils.findRequiredViewAsType(source, R.id.id_controllerFailure, "field 'idControllerFailure'", TextView.class);
    target.idMotorPhaseLoss = Utils.findRequiredViewAsType(source, R.id.id_motorPhaseLoss, "field 'idMotorPhaseLoss'", TextView.class);
    target.idMotorHallFailure = Utils.findRequiredViewAsType(source, R.id.id_motorHallFailure, "field 'idMotorHallFailure'", TextView.class);
    target.idTurnFault = Utils.findRequiredViewAsType(source, R.id.id_turnFault, "field 'idTurnFault'", TextView.class);
    target.idUndervoltageProtection = Utils.findRequiredViewAsType(source, R.id.id_undervoltageProtection, "field 'idUndervoltageProtection'", TextView.class);
    target.idAntiCoasterProtection = Utils.findRequiredViewAsType(source, R.id.id_antiCoasterProtection, "field 'idAntiCoasterProtection'", TextView.class);
    target.idOvercurrentProtection = Utils.findRequiredViewAsType(source, R.id.id_overcurrentProtection, "field 'idOvercurrentProtection'", TextView.class);
    target.idStallProtection = Utils.findRequiredViewAsType(source, R.id.id_stallProtection, "field 'idStallProtection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reflash, "method 'onClick'");
    // The refresh view is kept so unbind can detach its listener later.
    reflashView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so one tap starts
    // only one refresh.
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
    // target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idControllerFailure = null;
    target.idMotorPhaseLoss = null;
    target.idMotorHallFailure = null;
    target.idTurnFault = null;
    target.idUndervoltageProtection = null;
    target.idAntiCoasterProtection = null;
    target.idOvercurrentProtection = null;
    target.idStallProtection = null;

    // Removing the listener stops the retained view from calling back into the fragment after
    // unbinding.
    reflashView.setOnClickListener(null);
    reflashView = null;

    this.target = null;
  }
}
