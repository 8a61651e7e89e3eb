// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.model;

/** A tile source: its id and its URL pattern, formatted with zoom, x and y. */
public class TileOverlaySource {
    private final int id;
    private final String url;

    public TileOverlaySource(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
