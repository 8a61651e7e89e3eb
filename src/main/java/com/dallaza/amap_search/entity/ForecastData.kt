/*
 * Holds one forecast day, keyed by date and week, with separate day and night temperature,
 * weather, wind direction and wind power, all kept as strings.
 */
package com.dallaza.amap_search.entity

data class ForecastData(
    val date: String,
    val week: String,
    val dayTemp: String,
    val dayWeather: String,
    val dayWindDirection: String,
    val dayWindPower: String,
    val nightTemp: String,
    val nightWeather: String,
    val nightWindDirection: String,
    val nightWindPower: String
)
