/*
 * Railway station record whose factory converts AMap's nullable RailwayStationItem, turning
 * missing data into defaults: empty text, zero, false.
 */
package com.dallaza.amap_search.entity

import com.amap.api.services.route.RailwayStationItem

data class RouteRailwayStation(
    val id: String = "",
    val name: String = "",
    val adCode: String = "",
    val wait: Float = 0f,
    val isEnd: Boolean = false,
    val isStart: Boolean = false,
    val location: RoutePoint = RoutePoint(0.0, 0.0)
) {
    companion object {

        fun fromAmapRailwayStation(s: RailwayStationItem?): RouteRailwayStation {
            return if (s == null) {
                // A null input gives an all-default instance instead of null, so callers need no
                // null check.
                RouteRailwayStation()
            } else {
                RouteRailwayStation(
                    s.getID() ?: "",
                    s.name ?: "",
                    s.adcode ?: "",
                    s.wait,
                    s.isEnd,
                    s.isStart,
                    RoutePoint(s.location?.latitude ?: 0.0, s.location?.longitude ?: 0.0)
                )
            }
        }
    }
}
