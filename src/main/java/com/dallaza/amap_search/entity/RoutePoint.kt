/*
 * Plain latitude/longitude pair used for station locations and line geometry.
 */
package com.dallaza.amap_search.entity

data class RoutePoint(
    val latitude: Double,
    val longitude: Double
)
