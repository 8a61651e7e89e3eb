/*
 * Holds one place: its name, latitude and longitude as doubles, paired code and name for province,
 * city and ad, plus business area, type, type code and address as strings.
 */
package com.dallaza.amap_search.entity

data class Poi(
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val provinceCode: String,
    val provinceName: String,
    val cityCode: String,
    val cityName: String,
    val adCode: String,
    val adName: String,
    val businessArea: String,
    val type: String,
    val typeCode: String,
    val address: String
)
