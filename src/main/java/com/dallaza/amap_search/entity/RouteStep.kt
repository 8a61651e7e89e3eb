/*
 * Holds one step of a route: its duration, distance, action and instruction text, road and toll
 * figures, and lists of path points, RouteTmc entries and cities.
 */
package com.dallaza.amap_search.entity

/**
 * Every property has a default, so a step can be built empty and its mutable lists filled
 * afterwards.
 */
data class RouteStep(
    val duration: Float = 0f,
    val distance: Float = 0f,
    val action: String = "",
    val assistantAction: String = "",
    val instruction: String = "",
    val orientation: String = "",
    val road: String = "",
    val tollDistance: Float = 0f,
    val tolls: Float = 0f,
    val tollRoad: String = "",
    val path: MutableList<RoutePoint> = mutableListOf(),
    val tmCs: MutableList<RouteTmc> = mutableListOf(),
    val cityList: MutableList<RouteCity> = mutableListOf()
)
