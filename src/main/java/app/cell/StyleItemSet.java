/*
 * Keeps StyleItems by Integer key and builds an array of the valid ones on demand.
 * getValidStyleItems filters the map and stores the array it returns in styleArray, which
 * getStyleArray later hands back without filtering again.
 */
package app.cell;

import com.autonavi.base.ae.gmap.style.StyleItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StyleItemSet
{
    /**
     * A ConcurrentHashMap lets other threads change entries while getValidStyleItems iterates,
     * without a ConcurrentModificationException.
     */
    public Map<Integer, StyleItem> styleMap = new ConcurrentHashMap();
    public StyleItem[] styleArray;
    public Object extra = null;

    public final StyleItem[] getValidStyleItems()
    {
        if (this.styleMap == null || this.styleMap.size() == 0) {
            return null;
        }
        Object result = new ArrayList();
        Iterator iterator = this.styleMap.values().iterator();
        while (iterator.hasNext())
        {
            StyleItem styleItem = (StyleItem)iterator.next();
            if (styleItem.isValid()) {
                ((List)result).add(styleItem);
            }
        }
        int i = ((List)result).size();
        // With no valid item, null is returned and styleArray keeps whatever array an earlier call
        // stored.
        if (i > 0)
        {
            // Example: three entries with two valid give a two-element array in the map's
            // unspecified iteration order.
            result = (StyleItem[])((List)result).toArray(new StyleItem[i]);
            this.styleArray = ((StyleItem[])result);
            return (StyleItem[])result;
        }
        return null;
    }

    public final Map<Integer, StyleItem> getStyleMap()
    {
        return this.styleMap;
    }

    public final StyleItem[] getStyleArray()
    {
        return this.styleArray;
    }

    public final Object getExtra()
    {
        return this.extra;
    }
}
