/*
 * Wires the settings fragment's views to its fields and handlers, and later tears that wiring
 * down. The constructor looks up each view by resource id under the given root, casts it to the
 * field's type and assigns it on the fragment. For interactive views it installs listeners that
 * forward to the fragment's onCheckedChanged, onClick, onTouch, ReSetting_onClick or
 * LastSetting_onClick. Views that get listeners are also kept in private fields here, so unbind
 * can detach exactly those listeners after clearing the fragment's fields. The constructor runs
 * first, on the UI thread, and unbind can succeed only once per instance.
 */
package com.dalvero.pcds.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.kyleduo.switchbutton.SwitchButton;
import com.dalvero.pcds.R;

public class FunctionSettingsFragment_ViewBinding<T extends FunctionSettingsFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled. It is non-null from construction until the end of unbind,
   * and its null value is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each private View field below holds a view that received a listener, so unbind can remove it
   * without going through the fragment's own fields, which it nulls first. Views bound without
   * listeners, such as the title, detail and mask views, are not kept here.
   */
  private View idSwitchButton1View;

  private View idIntelligentSteepSlowView;

  private View idSwitchButton2View;

  private View idDoubleSpeedView;

  private View idSwitchButton3View;

  private View idOverspeedView;

  private View idSwitchButton4View;

  private View idSafeChildLockView;

  private View idSwitchButton5View;

  private View idSwitchButton6View;

  private View idTrolleyPowerView;

  private View btnReSettingView;

  private View btnLastSettingView;

  /**
   * Views are bound one at a time in this order. A missing id or a view of the wrong class makes
   * the Utils lookup throw, with the quoted field and method names in the message, and the fields
   * assigned before that point stay set on the fragment.
   */
  @UiThread
  public FunctionSettingsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused reference for each view that needs both a typed field and listeners.
    View view;
    target.idTittle1 = Utils.findRequiredViewAsType(source, R.id.id_tittle1, "field 'idTittle1'", TextView.class);
    target.idDetail1 = Utils.findRequiredViewAsType(source, R.id.id_detail1, "field 'idDetail1'", TextView.class);
    // findRequiredView returns a plain View, so the same object can be cast to SwitchButton for
    // the field and to CompoundButton for the listener. The description names both uses for the
    // error message.
    view = Utils.findRequiredView(source, R.id.id_switchButton1, "field 'idSwitchButton1' and method 'onCheckedChanged'");
    target.idSwitchButton1 = Utils.castView(view, R.id.id_switchButton1, "field 'idSwitchButton1'", SwitchButton.class);
    // Kept so unbind can clear the checked-change listener. Each of the six switches follows this
    // same pattern.
    idSwitchButton1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam converts the CompoundButton argument to the parameter type the fragment's
        // handler declares. All six switches share this one handler, so the button passed in is
        // the only thing that identifies which switch changed.
        target.onCheckedChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0), p1);
      }
    });
    // Mask views are only assigned to the fragment. No listener is attached, so they need no
    // private reference.
    target.idMask1 = Utils.findRequiredView(source, R.id.id_mask1, "field 'idMask1'");
    view = Utils.findRequiredView(source, R.id.id_intelligentSteepSlow, "field 'idIntelligentSteepSlow', method 'onClick', and method 'onTouch'");
    target.idIntelligentSteepSlow = Utils.castView(view, R.id.id_intelligentSteepSlow, "field 'idIntelligentSteepSlow'", FrameLayout.class);
    idIntelligentSteepSlowView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until a
    // re-enable posted to the main thread has run. A fast double tap therefore reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fragment's onTouch result goes back to Android unchanged. If it returns true, the event
    // is consumed, and the view's own touch handling, which produces the click above, does not run
    // for that event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // Rows 2 to 6 bind the same kinds of views as row 1, with two exceptions: row 3 binds its
    // switch and mask before its texts, and row 5's frame is bound without listeners.
    target.idTittle2 = Utils.findRequiredViewAsType(source, R.id.id_tittle2, "field 'idTittle2'", TextView.class);
    target.idDetail2 = Utils.findRequiredViewAsType(source, R.id.id_detail2, "field 'idDetail2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_switchButton2, "field 'idSwitchButton2' and method 'onCheckedChanged'");
    target.idSwitchButton2 = Utils.castView(view, R.id.id_switchButton2, "field 'idSwitchButton2'", SwitchButton.class);
    idSwitchButton2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0), p1);
      }
    });
    target.idMask2 = Utils.findRequiredView(source, R.id.id_mask2, "field 'idMask2'");
    view = Utils.findRequiredView(source, R.id.id_doubleSpeed, "field 'idDoubleSpeed', method 'onClick', and method 'onTouch'");
    target.idDoubleSpeed = Utils.castView(view, R.id.id_doubleSpeed, "field 'idDoubleSpeed'", FrameLayout.class);
    idDoubleSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_switchButton3, "field 'idSwitchButton3' and method 'onCheckedChanged'");
    target.idSwitchButton3 = Utils.castView(view, R.id.id_switchButton3, "field 'idSwitchButton3'", SwitchButton.class);
    idSwitchButton3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0), p1);
      }
    });
    target.idMask3 = Utils.findRequiredView(source, R.id.id_mask3, "field 'idMask3'");
    target.idTittle3 = Utils.findRequiredViewAsType(source, R.id.id_tittle3, "field 'idTittle3'", TextView.class);
    target.idDetail3 = Utils.findRequiredViewAsType(source, R.id.id_detail3, "field 'idDetail3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_overspeed, "field 'idOverspeed', method 'onClick', and method 'onTouch'");
    target.idOverspeed = Utils.castView(view, R.id.id_overspeed, "field 'idOverspeed'", FrameLayout.class);
    idOverspeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.idTittle4 = Utils.findRequiredViewAsType(source, R.id.id_tittle4, "field 'idTittle4'", TextView.class);
    target.idDetail4 = Utils.findRequiredViewAsType(source, R.id.id_detail4, "field 'idDetail4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_switchButton4, "field 'idSwitchButton4' and method 'onCheckedChanged'");
    target.idSwitchButton4 = Utils.castView(view, R.id.id_switchButton4, "field 'idSwitchButton4'", SwitchButton.class);
    idSwitchButton4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0), p1);
      }
    });
    target.idMask4 = Utils.findRequiredView(source, R.id.id_mask4, "field 'idMask4'");
    view = Utils.findRequiredView(source, R.id.id_safeChildLock, "field 'idSafeChildLock', method 'onClick', and method 'onTouch'");
    target.idSafeChildLock = Utils.castView(view, R.id.id_safeChildLock, "field 'idSafeChildLock'", FrameLayout.class);
    idSafeChildLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.idTittle5 = Utils.findRequiredViewAsType(source, R.id.id_tittle5, "field 'idTittle5'", TextView.class);
    target.idDetail5 = Utils.findRequiredViewAsType(source, R.id.id_detail5, "field 'idDetail5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_switchButton5, "field 'idSwitchButton5' and method 'onCheckedChanged'");
    target.idSwitchButton5 = Utils.castView(view, R.id.id_switchButton5, "field 'idSwitchButton5'", SwitchButton.class);
    idSwitchButton5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0), p1);
      }
    });
    target.idMask5 = Utils.findRequiredView(source, R.id.id_mask5, "field 'idMask5'");
    // Bound as a plain field. Unlike the other five FrameLayouts, it gets no click or touch
    // listener and has no private reference.
    target.idSuperPowerSaving = Utils.findRequiredViewAsType(source, R.id.id_superPowerSaving, "field 'idSuperPowerSaving'", FrameLayout.class);
    target.idTittle6 = Utils.findRequiredViewAsType(source, R.id.id_tittle6, "field 'idTittle6'", TextView.class);
    target.idDetail6 = Utils.findRequiredViewAsType(source, R.id.id_detail6, "field 'idDetail6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_switchButton6, "field 'idSwitchButton6' and method 'onCheckedChanged'");
    target.idSwitchButton6 = Utils.castView(view, R.id.id_switchButton6, "field 'idSwitchButton6'", SwitchButton.class);
    idSwitchButton6View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0), p1);
      }
    });
    target.idMask6 = Utils.findRequiredView(source, R.id.id_mask6, "field 'idMask6'");
    view = Utils.findRequiredView(source, R.id.id_trolleyPower, "field 'idTrolleyPower', method 'onClick', and method 'onTouch'");
    target.idTrolleyPower = Utils.castView(view, R.id.id_trolleyPower, "field 'idTrolleyPower'", FrameLayout.class);
    idTrolleyPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // The two buttons use separate fragment handlers. ReSetting_onClick takes no arguments, so the
    // clicked view is dropped, while LastSetting_onClick receives the view.
    view = Utils.findRequiredView(source, R.id.btn_ReSetting, "field 'btn_ReSetting' and method 'ReSetting_onClick'");
    target.btn_ReSetting = Utils.castView(view, R.id.btn_ReSetting, "field 'btn_ReSetting'", Button.class);
    btnReSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ReSetting_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lastSetting, "field 'btn_lastSetting' and method 'LastSetting_onClick'");
    target.btn_lastSetting = Utils.castView(view, R.id.btn_lastSetting, "field 'btn_lastSetting'", Button.class);
    btnLastSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LastSetting_onClick(p0);
      }
    });
    // The container and the two GifViews are bound last and have no listeners.
    target.btns = Utils.findRequiredViewAsType(source, R.id.btns, "field 'btns'", RelativeLayout.class);
    target.ReSetting_gif = Utils.findRequiredViewAsType(source, R.id.id_ReSetting_gif, "field 'ReSetting_gif'", GifView.class);
    target.lastSetting_gif = Utils.findRequiredViewAsType(source, R.id.id_lastSetting_gif, "field 'lastSetting_gif'", GifView.class);
  }

  /**
   * Call at most once, after the constructor. A second call finds target null and throws, because
   * this method clears target at its end.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fragment fields are nulled first, so the fragment no longer holds views of the discarded
    // layout. Every field the constructor assigned is cleared here.
    target.idTittle1 = null;
    target.idDetail1 = null;
    target.idSwitchButton1 = null;
    target.idMask1 = null;
    target.idIntelligentSteepSlow = null;
    target.idTittle2 = null;
    target.idDetail2 = null;
    target.idSwitchButton2 = null;
    target.idMask2 = null;
    target.idDoubleSpeed = null;
    target.idSwitchButton3 = null;
    target.idMask3 = null;
    target.idTittle3 = null;
    target.idDetail3 = null;
    target.idOverspeed = null;
    target.idTittle4 = null;
    target.idDetail4 = null;
    target.idSwitchButton4 = null;
    target.idMask4 = null;
    target.idSafeChildLock = null;
    target.idTittle5 = null;
    target.idDetail5 = null;
    target.idSwitchButton5 = null;
    target.idMask5 = null;
    target.idSuperPowerSaving = null;
    target.idTittle6 = null;
    target.idDetail6 = null;
    target.idSwitchButton6 = null;
    target.idMask6 = null;
    target.idTrolleyPower = null;
    target.btn_ReSetting = null;
    target.btn_lastSetting = null;
    target.btns = null;
    target.ReSetting_gif = null;
    target.lastSetting_gif = null;

    ((CompoundButton) idSwitchButton1View).setOnCheckedChangeListener(null);
    idSwitchButton1View = null;
    // Listeners are removed through the private references, since the fragment's fields are
    // already null. Clearing them drops the anonymous listeners, which capture the fragment.
    idIntelligentSteepSlowView.setOnClickListener(null);
    idIntelligentSteepSlowView.setOnTouchListener(null);
    idIntelligentSteepSlowView = null;
    ((CompoundButton) idSwitchButton2View).setOnCheckedChangeListener(null);
    idSwitchButton2View = null;
    idDoubleSpeedView.setOnClickListener(null);
    idDoubleSpeedView.setOnTouchListener(null);
    idDoubleSpeedView = null;
    ((CompoundButton) idSwitchButton3View).setOnCheckedChangeListener(null);
    idSwitchButton3View = null;
    idOverspeedView.setOnClickListener(null);
    idOverspeedView.setOnTouchListener(null);
    idOverspeedView = null;
    ((CompoundButton) idSwitchButton4View).setOnCheckedChangeListener(null);
    idSwitchButton4View = null;
    idSafeChildLockView.setOnClickListener(null);
    idSafeChildLockView.setOnTouchListener(null);
    idSafeChildLockView = null;
    ((CompoundButton) idSwitchButton5View).setOnCheckedChangeListener(null);
    idSwitchButton5View = null;
    ((CompoundButton) idSwitchButton6View).setOnCheckedChangeListener(null);
    idSwitchButton6View = null;
    idTrolleyPowerView.setOnClickListener(null);
    idTrolleyPowerView.setOnTouchListener(null);
    idTrolleyPowerView = null;
    // The two buttons only had click listeners, so only those are removed.
    btnReSettingView.setOnClickListener(null);
    btnReSettingView = null;
    btnLastSettingView.setOnClickListener(null);
    btnLastSettingView = null;

    // Nulled last, so the guard above rejects any later call.
    this.target = null;
  }
}
