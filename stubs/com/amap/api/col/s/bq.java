// Stand-in for the map SDK's request exception of this name (the served search jar's class of this name is unrelated); written from this project's callers.
package com.amap.api.col.s;

/** A failed cache upload request, with an error code (21: the connection's I/O failed). */
public class bq extends Exception {
    private final int code;

    public bq(String message) {
        this(message, 0);
    }

    public bq(String message, int code) {
        super(message);
        this.code = code;
    }

    public int f() {
        return code;
    }
}
