/*
 * Immutable value for one bus route: totals, night flag and its BusStep legs.
 */
package com.dallaza.amap_search.entity

data class BusRoute(
    val cost: Float,
    val duration: Long,
    val isNightBus: Boolean,
    val walkDistance: Float,
    val distance: Float,
    val steps: List<BusStep>
)
