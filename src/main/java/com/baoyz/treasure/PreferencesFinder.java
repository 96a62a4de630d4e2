/*
 * Returns a generated preferences object when the requested class is ControllerInfor__Treasure or
 * one of its supertypes, using the name if one is given; any other class gets null.
 */
package com.baoyz.treasure;

import android.content.Context;

import com.dalvero.pcds.model.ControllerInfor__Treasure;

public class PreferencesFinder {

    public static Object get(Context context, Class clz, String name, Converter.Factory factory) {
        if (clz.isAssignableFrom(ControllerInfor__Treasure.class)) {
            if (name == null) {
                return new ControllerInfor__Treasure(context, factory);
            }
            return new ControllerInfor__Treasure(context, factory, name);
        }

        return null;
    }

}
