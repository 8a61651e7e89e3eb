/*
 * Holds the district list for one city, empty by default.
 */
package com.dallaza.amap_search.entity

data class RouteCity(
    val districts: List<RouteDistrict> = arrayListOf()
)
