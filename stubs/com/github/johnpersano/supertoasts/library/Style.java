// Stand-in for the unserved SuperToasts library: the style constants the app passes.
package com.github.johnpersano.supertoasts.library;

public class Style {
    public static final int TYPE_STANDARD = 1;
    public static final int FRAME_STANDARD = 1;
    public static final int ANIMATIONS_POP = 4;
}
