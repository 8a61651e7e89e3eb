/*
 * Describes a taxi leg by its endpoints, distance, duration and two name strings.
 */
package com.dallaza.amap_search.entity

data class RouteTaxi(
    val origin: RoutePoint,
    val destination: RoutePoint,
    val distance: Float,
    val duration: Float,
    val sName: String,
    val tName: String
)
