/* Stand-in for the unserved Treasure library: the generated preferences classes keep a Converter.Factory. */
package com.baoyz.treasure;

public interface Converter {

    interface Factory {
    }
}
