// Stand-in for the map SDK's exception of this name, written from this project's callers.
package com.amap.api.mapcore.util;

/** An SDK error with its code, type and the ids of the request it belongs to. */
public class eu extends Exception {
    private final String code;
    private final String type;
    private final String gsid;
    private final String csid;

    public eu(String message) {
        this(message, "", "", "", "");
    }

    public eu(String message, String code, String type, String gsid, String csid) {
        super(message);
        this.code = code;
        this.type = type;
        this.gsid = gsid;
        this.csid = csid;
    }

    public String b() {
        return code;
    }

    public String c() {
        return type;
    }

    public String d() {
        return gsid;
    }

    public String e() {
        return csid;
    }
}
