/*
 * Connects CustomReportsFragment to its inflated layout. The constructor looks up each of the 23
 * TextViews by resource id in the source view and stores it in the matching fragment field, and
 * unbind sets those same fields back to null. ButterKnife.bind in the fragment finds this class by
 * its name. Each binding can be unbound once, and the target reference records whether that has
 * happened.
 */
package com.dalvero.pcds.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvero.pcds.R;

public class CustomReportsFragment_ViewBinding<T extends CustomReportsFragment> implements Unbinder {
  /**
   * Held until unbind; a null value means the bindings were already cleared.
   */
  protected T target;

  /**
   * Runs on the main thread because it reads views from the hierarchy.
   */
  @UiThread
  public CustomReportsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source or the view is not a
    // TextView, and its description string names the field in that error. Lookups run in order, so
    // an earlier failure leaves later fields unset.
    target.kuanshititle = Utils.findRequiredViewAsType(source, R.id.kuanshititle, "field 'kuanshititle'", TextView.class);
    target.dianya = Utils.findRequiredViewAsType(source, R.id.dianya, "field 'dianya'", TextView.class);
    target.riqi = Utils.findRequiredViewAsType(source, R.id.riqi, "field 'riqi'", TextView.class);
    target.zndhstatus = Utils.findRequiredViewAsType(source, R.id.zndhstatus, "field 'zndhstatus'", TextView.class);
    target.zndhtext = Utils.findRequiredViewAsType(source, R.id.zndhtext, "field 'zndhtext'", TextView.class);
    target.sddlstatus = Utils.findRequiredViewAsType(source, R.id.sddlstatus, "field 'sddlstatus'", TextView.class);
    target.sddltext = Utils.findRequiredViewAsType(source, R.id.sddltext, "field 'sddltext'", TextView.class);
    target.yjccstatus = Utils.findRequiredViewAsType(source, R.id.yjccstatus, "field 'yjccstatus'", TextView.class);
    target.yjcctext = Utils.findRequiredViewAsType(source, R.id.yjcctext, "field 'yjcctext'", TextView.class);
    target.aqtsstatus = Utils.findRequiredViewAsType(source, R.id.aqtsstatus, "field 'aqtsstatus'", TextView.class);
    target.aqtstext = Utils.findRequiredViewAsType(source, R.id.aqtstext, "field 'aqtstext'", TextView.class);
    target.tczlstatus = Utils.findRequiredViewAsType(source, R.id.tczlstatus, "field 'tczlstatus'", TextView.class);
    target.tczltext = Utils.findRequiredViewAsType(source, R.id.tczltext, "field 'tczltext'", TextView.class);
    target.jdmsstatus = Utils.findRequiredViewAsType(source, R.id.jdmsstatus, "field 'jdmsstatus'", TextView.class);
    target.jdmstext = Utils.findRequiredViewAsType(source, R.id.jdmstext, "field 'jdmstext'", TextView.class);
    target.mswhbstatus = Utils.findRequiredViewAsType(source, R.id.mswhbstatus, "field 'mswhbstatus'", TextView.class);
    target.mswhbtext = Utils.findRequiredViewAsType(source, R.id.mswhbtext, "field 'mswhbtext'", TextView.class);
    target.mslcbstatus = Utils.findRequiredViewAsType(source, R.id.mslcbstatus, "field 'mslcbstatus'", TextView.class);
    target.mslcbtext = Utils.findRequiredViewAsType(source, R.id.mslcbtext, "field 'mslcbtext'", TextView.class);
    target.msydbstatus = Utils.findRequiredViewAsType(source, R.id.msydbstatus, "field 'msydbstatus'", TextView.class);
    target.msydbtext = Utils.findRequiredViewAsType(source, R.id.msydbtext, "field 'msydbtext'", TextView.class);
    target.msdlbstatus = Utils.findRequiredViewAsType(source, R.id.msdlbstatus, "field 'msdlbstatus'", TextView.class);
    target.msdlbtext = Utils.findRequiredViewAsType(source, R.id.msdlbtext, "field 'msdlbtext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references lets the fragment outlive its view hierarchy without keeping
    // those views reachable.
    target.kuanshititle = null;
    target.dianya = null;
    target.riqi = null;
    target.zndhstatus = null;
    target.zndhtext = null;
    target.sddlstatus = null;
    target.sddltext = null;
    target.yjccstatus = null;
    target.yjcctext = null;
    target.aqtsstatus = null;
    target.aqtstext = null;
    target.tczlstatus = null;
    target.tczltext = null;
    target.jdmsstatus = null;
    target.jdmstext = null;
    target.mswhbstatus = null;
    target.mswhbtext = null;
    target.mslcbstatus = null;
    target.mslcbtext = null;
    target.msydbstatus = null;
    target.msydbtext = null;
    target.msdlbstatus = null;
    target.msdlbtext = null;

    // Clearing the target last arms the check above for any later call.
    this.target = null;
  }
}
