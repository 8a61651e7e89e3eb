package com.dallaza.amap_search.entity

/**
 * All fields are non-null, so whatever builds this must supply a value for each one. Equality
 * compares every field, including every station and point list.
 */
data class RouteBusLine(
    // 公交路线id
    val id: String,
    // 公交路线名称
    val name: String,
    // 路线类型
    val type: String,
    // 预计行驶时间
    val duration: Float,
    // 所在城市编码
    val cityCode: String,
    // 起点站
    val originatingStation: String,
    // 终点站
    val terminalStation: String,
    // 首班车开时间
    val firstBusTime: String,
    // 末班车开时间
    val lastBusTime: String,
    // 隶属公交公司
    val busCompany: String,
    // 路线长度,公交路线的行驶距离
    val distance: Float,
    // 起步价,公交路线的票价
    val basicPrice: Float,
    // 全程票价
    val totalPrice: Float,
    // 包含站点详细信息
    val busStations: List<RouteBusStation>,
    // 出发站
    val departureBusStation: RouteBusStation,
    // 到达站
    val arrivalBusStation: RouteBusStation,
    // 途径站
    val passStations: List<RouteBusStation>,
    // 公交路线多边形数据
    val bounds: List<RoutePoint>,
    // 公交路线经过的区域的显示数据
    val directionsCoordinates: List<RoutePoint>,
    // 公交路线坐标点
    val polyline: List<RoutePoint>
)
