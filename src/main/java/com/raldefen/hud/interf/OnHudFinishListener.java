/*
 * Callback with one method, taking no arguments and returning nothing, for HUD finish.
 */
package com.raldefen.hud.interf;

public interface OnHudFinishListener {
    void onHudFinish();
}
