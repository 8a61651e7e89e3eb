package com.dallaza.amap_search.entity

/**
 * Every field is a String, so humidity and temperature must be parsed before doing arithmetic.
 */
data class Weather(
        // 城市名
        val city: String,
        // 城市编码
        val adCode: String,
        // 省名
        val province: String,
        // 湿度
        val humidity: String,
        // 气温
        val temperature: String,
        // 天气现象
        val weather: String,
        // 风向
        val windDirection: String,
        // 风力
        val windPower: String,
        // 数据发布的时间
        val reportTime: String
)
