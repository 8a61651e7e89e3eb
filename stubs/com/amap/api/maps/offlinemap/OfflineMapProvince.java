// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;
import java.util.List;

/** A province and its cities. */
public class OfflineMapProvince {
    private String provinceName;
    private List<OfflineMapCity> cityList = new ArrayList<>();

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<OfflineMapCity> getCityList() {
        return cityList;
    }

    public void setCityList(List<OfflineMapCity> cityList) {
        this.cityList = cityList;
    }
}
