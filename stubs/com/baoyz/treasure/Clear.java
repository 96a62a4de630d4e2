/* Stand-in for the unserved Treasure library: marks the method that wipes every stored value. */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface Clear {
}
