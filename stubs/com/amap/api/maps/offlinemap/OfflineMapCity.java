// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.offlinemap;

/** A city whose offline map can be downloaded: its names, download state and progress. */
public class OfflineMapCity {
    private String city;
    private String pinyin;
    private String jianpin;
    private int state = 6;
    private int completeCode;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getJianpin() {
        return jianpin;
    }

    public void setJianpin(String jianpin) {
        this.jianpin = jianpin;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }
}
