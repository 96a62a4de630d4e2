package com.raldefen.hud;

import android.app.Dialog;

/**
 * The loading indicator of the hud package: one dialog at a time, closed by dismiss().
 */
public class SimpleHUD {
    private static Dialog dialog;

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later dismiss does nothing.
        dialog = null;
    }
}
