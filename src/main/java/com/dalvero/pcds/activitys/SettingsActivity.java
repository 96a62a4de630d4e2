/*
 * Shows the Bluetooth connectivity screen and adds BluetoothConnectivityFragment only on a fresh
 * start. On every resume after the first, it retries the connection if the application reports
 * none. When destroyed, it unbinds the application's shared service connection.
 */
package com.dalvero.pcds.activitys;

import android.os.Bundle;
import android.util.Log;

import com.dalvero.pcds.R;
import com.dalvero.pcds.application.PcdsApplication;
import com.dalvero.pcds.fragments.BluetoothConnectivityFragment;
import com.dalvero.pcds.utils.LogUtil;

public class SettingsActivity extends BaseActivity {
    private boolean           isFirst = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("SettingsActivity", "tb1 onCreate创建");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // With a saved state, the fragment manager restores the existing fragment, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.id_fl_content, BluetoothConnectivityFragment.newInstance());
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("onResume");
        // As in MainActivity, the first resume, right after onCreate, is skipped.
        if (!isFirst) {
            if (!PcdsApplication.getInstance().isConnect) {
                if (PcdsApplication.getInstance().getBluetoothService() != null) {
                    PcdsApplication.getInstance().getBluetoothService().connectDevice();
                }
            }
        }
        isFirst = false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when the application holds a connection object; with none, there is nothing
        // to unbind.
        if (PcdsApplication.getInstance().getServiceConnection()!=null) {
            unbindService(PcdsApplication.getInstance().getServiceConnection());
        }

    }
}
