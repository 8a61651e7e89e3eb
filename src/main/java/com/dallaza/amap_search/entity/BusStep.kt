/*
 * One leg from entry to exit point; railway, taxi and walk are nullable, busLines is not.
 */
package com.dallaza.amap_search.entity

data class BusStep(
    val enterName: String,
    val enterLocation: RoutePoint,
    val exitName: String,
    val exitLocation: RoutePoint,
    val busLines: List<RouteBusLine>,
    val railway: RouteRailway?,
    val taxi: RouteTaxi?,
    val walk: RouteWalking?
)
