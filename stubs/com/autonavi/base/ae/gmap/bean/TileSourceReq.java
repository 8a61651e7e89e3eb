// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.ae.gmap.bean;

/** A tile the engine asks for, and from which source. */
public class TileSourceReq {
    public int sourceType;
    public int x;
    public int y;
    public int zoom;
}
