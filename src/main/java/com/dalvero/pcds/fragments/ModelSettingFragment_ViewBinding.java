/*
 * Binds ModelSettingFragment's views to its fields and routes radio button clicks to its onClick.
 * The constructor looks up the two buttons, four radio buttons, four tip texts and the radio group
 * by id, casts each and assigns it on the fragment. It sends clicks on the four radio buttons to
 * the fragment's onClick through debounced listeners. The radio buttons are also kept here, so
 * unbind can detach their listeners after nulling the fragment's fields. unbind succeeds once per
 * binding.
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

public class ModelSettingFragment_ViewBinding<T extends ModelSettingFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind. A null value makes unbind throw.
   */
  protected T target;

  /**
   * Only the four radio buttons are kept, because they are the only views given listeners.
   */
  private View idModel1View;

  private View idModel2View;

  private View idModel3View;

  private View idModel4View;

  /**
   * A required view that is missing or of another class makes the Utils lookup throw with the
   * quoted field text, and fields assigned before it stay set.
   */
  @UiThread
  public ModelSettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // factorySetting and lastSet are bound without listeners, so this binding routes their taps
    // nowhere.
    target.factorySetting = Utils.findRequiredViewAsType(source, R.id.factory_setting, "field 'factorySetting'", Button.class);
    target.lastSet = Utils.findRequiredViewAsType(source, R.id.last_set, "field 'lastSet'", Button.class);
    view = Utils.findRequiredView(source, R.id.id_model_1, "field 'idModel1' and method 'onClick'");
    target.idModel1 = Utils.castView(view, R.id.id_model_1, "field 'idModel1'", RadioButton.class);
    idModel1View = view;
    // After one click on any debounced view, further clicks are ignored until a posted re-enable
    // runs. All four radios share the fragment's onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.idTips1 = Utils.findRequiredViewAsType(source, R.id.id_tips1, "field 'idTips1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_model_2, "field 'idModel2' and method 'onClick'");
    target.idModel2 = Utils.castView(view, R.id.id_model_2, "field 'idModel2'", RadioButton.class);
    idModel2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.idTips2 = Utils.findRequiredViewAsType(source, R.id.id_tips2, "field 'idTips2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_model_3, "field 'idModel3' and method 'onClick'");
    target.idModel3 = Utils.castView(view, R.id.id_model_3, "field 'idModel3'", RadioButton.class);
    idModel3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.idTips3 = Utils.findRequiredViewAsType(source, R.id.id_tips3, "field 'idTips3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_model_4, "field 'idModel4' and method 'onClick'");
    target.idModel4 = Utils.castView(view, R.id.id_model_4, "field 'idModel4'", RadioButton.class);
    idModel4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.idTips4 = Utils.findRequiredViewAsType(source, R.id.id_tips4, "field 'idTips4'", TextView.class);
    // Cast to the custom MyRadioGroup class so setDefault can call its setCheckWithoutNotif.
    target.myRadioGroup = Utils.findRequiredViewAsType(source, R.id.MyRadioGroup, "field 'myRadioGroup'", MyRadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The null check makes a second unbind fail at once instead of touching views already
    // released.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.factorySetting = null;
    target.lastSet = null;
    target.idModel1 = null;
    target.idTips1 = null;
    target.idModel2 = null;
    target.idTips2 = null;
    target.idModel3 = null;
    target.idTips3 = null;
    target.idModel4 = null;
    target.idTips4 = null;
    target.myRadioGroup = null;

    // Listeners are cleared through the private references because the fragment fields were just
    // nulled. This drops the anonymous listeners, which capture the fragment.
    idModel1View.setOnClickListener(null);
    idModel1View = null;
    idModel2View.setOnClickListener(null);
    idModel2View = null;
    idModel3View.setOnClickListener(null);
    idModel3View = null;
    idModel4View.setOnClickListener(null);
    idModel4View = null;

    this.target = null;
  }
}
