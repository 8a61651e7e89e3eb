/*
 * Converts AMap bus station search results into app entity objects. fromAmapStation copies one
 * BusStationItem, and for each of its bus lines builds a RouteBusLine whose station list comes
 * from calling fromAmapStation again, so one SimpleDateFormat formats times at every nesting
 * level.
 */
package com.dallaza.amap_search.entity

import com.amap.api.services.busline.BusStationItem
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Every field has a default, so RouteBusStation() is an empty station: blank strings, location
 * (0.0, 0.0) and no lines.
 */
data class RouteBusStation(
    val id: String = "",
    val adCode: String = "",
    val name: String = "",
    val cityCode: String = "",
    val location: RoutePoint = RoutePoint(0.0, 0.0),
    val busLineItems: List<RouteBusLine> = arrayListOf()
) {

    companion object {

        /**
         * Missing SDK strings become empty strings, and a missing latLonPoint becomes 0.0 for both
         * coordinates; a missing first or last bus time is formatted from the current time rather
         * than left blank.
         */
        fun fromAmapStation(s: BusStationItem?, sdf: SimpleDateFormat): RouteBusStation {
            // When s is null, the trailing elvis returns an empty RouteBusStation instead of
            // throwing.
            return s?.run {
                RouteBusStation(
                    id = busStationId.orEmpty(),
                    adCode = adCode.orEmpty(),
                    name = busStationName.orEmpty(),
                    cityCode = cityCode.orEmpty(),
                    location = RoutePoint(latLonPoint?.latitude ?: 0.0, latLonPoint?.longitude ?: 0.0),
                    busLineItems = busLineItems.map { line ->
                        RouteBusLine(
                            line.busLineId.orEmpty(),
                            line.busLineName.orEmpty(),
                            line.busLineType.orEmpty(),
                            0f,
                            line.cityCode.orEmpty(),
                            line.originatingStation.orEmpty(),
                            line.terminalStation.orEmpty(),
                            sdf.format(line.firstBusTime ?: Date()),
                            sdf.format(line.lastBusTime ?: Date()),
                            line.busCompany.orEmpty(),
                            line.distance,
                            line.basicPrice,
                            line.totalPrice,
                            line.busStations.map { fromAmapStation(it, sdf) }.toMutableList(),
                            RouteBusStation(),
                            RouteBusStation(),
                            arrayListOf<RouteBusStation>(),
                            line.bounds.map { p -> RoutePoint(p.latitude, p.longitude) }.toMutableList(),
                            line.directionsCoordinates.map { p ->
                                RoutePoint(
                                    p.latitude,
                                    p.longitude
                                )
                            }.toMutableList(),
                            arrayListOf<RoutePoint>()
                        )
                    }.toMutableList()
                )
            } ?: RouteBusStation()
        }
    }
}
