/*
 * Id and name pair, the element type of RouteRailway.alters.
 */
package com.dallaza.amap_search.entity

data class RouteRailwayItem(
    val id: String,
    val name: String
)
