// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.ae.gmap.style;

import java.util.HashMap;
import java.util.Map;

/** One map style entry: a main key and the style elements set for it. */
public class StyleItem {
    public final int mainKey;
    public final Map<Integer, Integer> styleElements = new HashMap<>();

    public StyleItem(int mainKey) {
        this.mainKey = mainKey;
    }

    /** An item needs a key and at least one element. */
    public boolean isValid() {
        return mainKey >= 0 && !styleElements.isEmpty();
    }
}
