/* Stand-in for the unserved Treasure library: marks an interface whose accessors are stored preferences. */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Preferences {
}
