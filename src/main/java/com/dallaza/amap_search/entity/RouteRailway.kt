/*
 * Immutable record for one railway leg, with its trip, distance, time, departure and arrival
 * stations, via stops, spaces and alters.
 */
package com.dallaza.amap_search.entity

data class RouteRailway(
    val id: String,
    val name: String,
    val trip: String,
    val type: String,
    val distance: Float,
    val time: String,
    val departurestop: RouteRailwayStation,
    val arrivalstop: RouteRailwayStation,
    val spaces: List<RouteRailwaySpace>,
    val viastops: List<RouteRailwayStation>,
    val alters: List<RouteRailwayItem>
)
