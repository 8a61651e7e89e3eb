// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.model;

/** One map tile's image. */
public class Tile {
    public final int width;
    public final int height;
    public final byte[] data;
    public final boolean fromNetwork;

    public Tile(int width, int height, byte[] data, boolean fromNetwork) {
        this.width = width;
        this.height = height;
        this.data = data;
        this.fromNetwork = fromNetwork;
    }
}
