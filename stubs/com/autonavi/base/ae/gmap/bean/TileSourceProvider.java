// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.ae.gmap.bean;

import com.amap.api.maps.model.Tile;

/** Gives the engine its tiles. */
public interface TileSourceProvider {
    Tile getTile(TileSourceReq request);

    Tile getTile(int x, int y, int zoom);

    int getTileWidth();

    int getTileHeight();

    void cancel(TileSourceReq request);
}
