// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.model;

/** The tiles that cover an area: the pixel offset into the first tile and the tile ranges. */
public class TileProjection {
    public final int offsetX;
    public final int offsetY;
    public final int minX;
    public final int maxX;
    public final int minY;
    public final int maxY;

    public TileProjection(int offsetX, int offsetY, int minX, int maxX, int minY, int maxY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }
}
