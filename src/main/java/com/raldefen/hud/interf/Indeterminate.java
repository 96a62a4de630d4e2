/*
 * Interface for an animated view whose animation speed can be changed by a float scale factor.
 */
package com.raldefen.hud.interf;

public interface Indeterminate {
    public void setAnimationSpeed(float scale);
}
