/*
 * Butterknife binding for MainActivity. The constructor fills ten view fields of the target from
 * the inflated source, then gives seven clickable views one debouncing listener each. Every
 * listener forwards the clicked view to target.onClick, so the activity tells the views apart by
 * id. unbind() undoes this in order: it nulls the fields, detaches the listeners and finally drops
 * the target, so a second unbind() throws.
 */
package com.dalvero.pcds.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvero.pcds.R;

/**
 * Binds MainActivity's toolbar, drawer and labels, and routes the drawer's clicks (the five tabs,
 * reconnect and the drawer view 2131558557 itself) to onClick.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can detach the listeners; it holds the views in the same order as the
   * ids array in the constructor.
   */
  private View[] clickViews;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    // mNavigationView is bound as a plain View, so no type check is made for it.
    target.mNavigationView = Utils.findRequiredView(source, R.id.nav_view, "field 'mNavigationView'");
    target.mTittle = Utils.findRequiredViewAsType(source, R.id.tittle, "field 'mTittle'", TextView.class);
    target.mContectInfo = Utils.findRequiredViewAsType(source, R.id.connect_info, "field 'mContectInfo'", TextView.class);
    target.mContectTitle = Utils.findRequiredViewAsType(source, R.id.id_text3, "field 'mContectTitle'", TextView.class);
    target.mFunctionSettingButton = Utils.findRequiredViewAsType(source, R.id.id_radio_function_settings, "field 'mFunctionSettingButton'", RadioButton.class);
    target.mDriveMode = Utils.findRequiredViewAsType(source, R.id.id_driveMode, "field 'mDriveMode'", TextView.class);
    target.mVoltage = Utils.findRequiredViewAsType(source, R.id.id_voltage, "field 'mVoltage'", TextView.class);
    target.tvReconnect = Utils.findRequiredViewAsType(source, R.id.id_reconnect, "field 'tvReconnect'", TextView.class);
    // The function-settings radio button is both a typed field above and a click target here. The
    // last entry is a raw numeric id rather than an R constant.
    int[] ids = {R.id.id_radio_function_settings, R.id.id_radio_mode_setting, R.id.id_radio_diagnosis,
        R.id.id_radio_custom_reports, R.id.id_factorysetting, R.id.id_reconnect, 2131558557};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // Each view gets its own listener. The debouncing base drops a repeat click that arrives
      // before the previous one has been handled, so a double tap reaches onClick once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the last step below clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mDrawer = null;
    target.mNavigationView = null;
    target.mTittle = null;
    target.mContectInfo = null;
    target.mContectTitle = null;
    target.mFunctionSettingButton = null;
    target.mDriveMode = null;
    target.mVoltage = null;
    target.tvReconnect = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    // Cleared last, so the guard above trips only after everything else has been released.
    this.target = null;
  }
}
