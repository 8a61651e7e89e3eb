/*
 * Checks that the Companion converters in RouteBusStation and RouteRailwayStation copy AMap bus
 * and railway items into the project's route types. They recurse into nested lines and stations,
 * format times with a caller-supplied SimpleDateFormat, and fill defaults for unset fields and
 * null input.
 */
package com.dallaza.amap_search.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RailwayStationItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteStationTest {

    /**
     * Builds a station at (30.5, 120.25) named "name-" plus its id, carrying the given lines. It
     * is used both as the outer station and as a station nested inside a line.
     */
    private static BusStationItem station(String id, List<BusLineItem> lines) {
        BusStationItem s = new BusStationItem();
        s.setBusStationId(id);
        s.setBusStationName("name-" + id);
        s.setLatLonPoint(new LatLonPoint(30.5, 120.25));
        s.setBusLineItems(lines);
        return s;
    }

    @Test
    public void busStationWithNestedLinesConverts() {
        BusLineItem line = new BusLineItem();
        line.setBusLineId("L1");
        // The epoch at 0 ms, formatted as HH:mm in UTC, gives "00:00". That fixed value is why the
        // format's time zone is pinned.
        line.setFirstBusTime(new Date(0));
        line.setBusStations(List.of(station("inner", new ArrayList<>())));
        line.setBounds(List.of(new LatLonPoint(1, 2)));
        line.setDirectionsCoordinates(new ArrayList<>());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        RouteBusStation out = RouteBusStation.Companion.fromAmapStation(station("S", List.of(line)), sdf);
        assertEquals("S", out.getId());
        // No area code was set, so the converted station carries an empty string rather than null.
        assertEquals("", out.getAdCode());
        assertEquals(new RoutePoint(30.5, 120.25), out.getLocation());
        RouteBusLine l = out.getBusLineItems().get(0);
        assertEquals("L1", l.getId());
        assertEquals("00:00", l.getFirstBusTime());
        // No last bus time was set on the line, yet the converter yields a five-character value,
        // the length of an HH:mm string.
        assertEquals(5, l.getLastBusTime().length());
        assertEquals("name-inner", l.getBusStations().get(0).getName());
        assertEquals(List.of(new RoutePoint(1, 2)), l.getBounds());
        // A null station converts to a default-constructed RouteBusStation, not to null.
        assertEquals(new RouteBusStation(), RouteBusStation.Companion.fromAmapStation(null, sdf));
    }

    @Test
    public void railwayStationConverts() {
        RailwayStationItem s = new RailwayStationItem();
        s.setID("R");
        s.setName("North");
        s.setWait(4f);
        s.setisStart(true);
        RouteRailwayStation out = RouteRailwayStation.Companion.fromAmapRailwayStation(s);
        // Id, name and wait are copied over, and the unset string field becomes "". Of the two
        // flags, only isStart was set, and the expected pair is false then true. No location was
        // set, so the point is (0, 0).
        assertEquals(new RouteRailwayStation("R", "North", "", 4f, false, true, new RoutePoint(0, 0)), out);
        // A null railway item still yields an object whose id is empty.
        assertTrue(RouteRailwayStation.Companion.fromAmapRailwayStation(null).getId().isEmpty());
    }
}
