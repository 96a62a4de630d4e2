package com.dalvero.pcds.activitys;

import android.os.Bundle;

import com.dalvero.pcds.utils.AppManager;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens: Fragmentation's activity, kept on AppManager's stack while it lives so
 * that the update dialog opens over the current screen.
 */
public class BaseActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed after super.onCreate, so currentActivity returns the newest live screen.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal keeps destroyed screens off the stack.
        AppManager.getInstance().removeActivity(this);
    }
}
