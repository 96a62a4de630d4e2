/* Stand-in for the unserved Treasure library: hands out the preferences class that PreferencesFinder builds. */
package com.baoyz.treasure;

import android.content.Context;

public class Treasure {

    public static <T> T get(Context context, Class<T> clz) {
        return get(context, clz, null);
    }

    /** The preferences of clz stored under name (null: the default file). */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, Class<T> clz, String name) {
        return (T) PreferencesFinder.get(context, clz, name, null);
    }
}
