// Stand-in for the unserved SuperToasts library: colours given as hex text.
package com.github.johnpersano.supertoasts.library.utils;

public class PaletteUtils {
    public static final String MATERIAL_RED = "F44336";

    /** "RRGGBB" (no '#') to an opaque colour int. */
    public static int getSolidColor(String hex) {
        return 0xFF000000 | Integer.parseInt(hex, 16);
    }
}
