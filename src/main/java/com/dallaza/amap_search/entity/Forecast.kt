/*
 * Groups a city's location strings and report time with its ForecastData list.
 */
package com.dallaza.amap_search.entity

data class Forecast(
    val city: String,
    val adCode: String,
    val province: String,
    val reportTime: String,
    val forecastList: List<ForecastData>
)
