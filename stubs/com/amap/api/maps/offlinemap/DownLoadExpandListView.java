// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.widget.ExpandableListView;

/** An expandable list that is as tall as its rows, for use inside another list. */
public class DownLoadExpandListView extends ExpandableListView {
    public DownLoadExpandListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
