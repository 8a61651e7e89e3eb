/*
 * Holds one address record as immutable Kotlin data classes: administrative names and codes, a
 * formatted address string, one street number, and lists of nearby business areas, roads,
 * crossroads, aois and pois. Each nested type locates itself with a RoutePoint, and data-class
 * equality compares every field, lists included.
 */
package com.dallaza.amap_search.entity

/**
 * Every property is non-nullable, so a caller with no value for a field must pass an empty string
 * or empty list.
 */
data class Regeocode(

        val country: String,
        val countryCode: String,
        val province: String,
        val city: String,
        val cityCode: String,
        val adCode: String,
        val township: String,
        val towncode: String,
        val district: String,
        val streetNumber: StreetNumber,
        val building: String,
        val neighborhood: String,
        val formatAddress: String,
        val businessAreas: List<BusinessArea>,
        val roads: List<RegeoRoad>,
        val crossroads: List<CrossRoad>,
        val aois: List<Aoi>,
        val pois: List<Poi>
) {
    data class BusinessArea(
            val name: String,
            val latLng: RoutePoint
    )

    data class StreetNumber(
            val street: String,
            val number: String,
            val distance: Float,
            val direction: String,
            val latLng: RoutePoint
    )

    data class RegeoRoad(
            val id: String,
            val name: String,
            val distance: Float,
            val direction: String,
            val latLng: RoutePoint
    )

    /**
     * Identifies a crossing by the ids and names of its two roads; no field here links it to a
     * RegeoRoad entry.
     */
    data class CrossRoad(
            val distance: Float,
            val direction: String,
            val latLng: RoutePoint,
            val firstRoadId: String,
            val firstRoadName: String,
            val secondRoadId: String,
            val secondRoadName: String
    )

    data class Aoi(
            val aioId: String,
            val aioName: String,
            val adCode: String,
            val aioLatLng: RoutePoint,
            val aoiArea: Float
    )
}
