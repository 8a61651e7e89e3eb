/*
 * Pairs a district name with its adcode, both blank by default.
 */
package com.dallaza.amap_search.entity

data class RouteDistrict(
    val districtName: String = "",
    val districtAdcode: String = ""
)
