/*
 * Code and cost pair; RouteRailway.spaces holds a list of these.
 */
package com.dallaza.amap_search.entity

data class RouteRailwaySpace(
    val code: String,
    val cost: Float
)
