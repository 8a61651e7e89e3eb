// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.model;

/** Gives map tiles; NO_TILE stands for a tile there is none of. */
public interface TileProvider {
    /**
     * The SDK's TileProvider also declares getTile, getTileWidth and getTileHeight; this stub has
     * only the constant.
     */
    Tile NO_TILE = new Tile(-1, -1, null, false);
}
