// Stand-in for the platform-services class of this name, written from this project's callers.
package com.google.android.gms.common.api.internal;

/** A state that belongs to one client. */
public class Oooo0_2 implements o00Oo0_2 {
    public final o00O0O_2 client;

    public Oooo0_2(o00O0O_2 client) {
        this.client = client;
    }

    public static o00O0O_2 OooO(Oooo0_2 state) {
        return state.client;
    }
}
