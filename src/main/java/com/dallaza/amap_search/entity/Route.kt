/*
 * Holds one route: duration as a Long, distance as a Float, and ordered RoutePoint paths and
 * RouteStep steps.
 */
package com.dallaza.amap_search.entity

data class Route(
    val duration: Long,
    val distance: Float,
    val paths: List<RoutePoint>,
    val steps: List<RouteStep>
)
