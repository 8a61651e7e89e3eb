/*
 * Pairs a distance and status string with a polyline of points, and every field has an empty
 * default.
 */
package com.dallaza.amap_search.entity

data class RouteTmc(
    val distance: Float = 0f,
    val status: String = "",
    val polyline: MutableList<RoutePoint> = mutableListOf()
)
