package app.util;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/** ClientSettings' entry for one API: the scopes that API adds. */
public final class Result {
    public final Set<Scope> scopes;

    public Result(Set<Scope> scopes) {
        this.scopes = scopes;
    }
}
