/*
 * Describes a walking route between two points with its distance, its Long duration and its list
 * of steps.
 */
package com.dallaza.amap_search.entity

data class RouteWalking(
    val origin: RoutePoint,
    val destination: RoutePoint,
    val distance: Float,
    val duration: Long,
    val steps: MutableList<RouteStep>
)
