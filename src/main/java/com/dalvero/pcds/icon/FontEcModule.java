package com.dalvero.pcds.icon;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * The app's icon font for Iconify: assets/fontec.ttf. No screen draws one of its icons yet.
 */
public class FontEcModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "fontec.ttf";
    }

    @Override
    public Icon[] characters() {
        // Empty, so Iconify maps no icon key to this font.
        return new Icon[0];
    }
}
