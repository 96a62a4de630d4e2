/*
 * Callback with one method, taking no arguments and returning nothing, for HUD dismissal.
 */
package com.raldefen.hud.interf;

public interface OnHudDismissListener {
    void onDismiss();
}
