// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** A marker image. */
public class BitmapDescriptor {
    public final Bitmap bitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
