// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.amap.mapcore.interfaces;

/** The map's centre in P20 coordinates and its zoom limits. */
public interface IMapConfig {
    double getSX();

    double getSY();

    float getMinZoomLevel();

    float getMaxZoomLevel();
}
