/*
 * Displays a fixed layout: newInstance builds the fragment with no arguments, and onCreateView
 * only inflates the layout, with no binding, event or BLE handling.
 */
package com.dalvero.pcds.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvero.pcds.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 单模配车控制器fragment
 */

public class SingleDistributionControllerFragment extends SupportFragment {
    public static SingleDistributionControllerFragment newInstance() {
        return new SingleDistributionControllerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_single_distribution_controller, container, false);
        return view;
    }
}
