package api.result;

import annotation.NonNull;

/**
 * Abstract PendingResult that adds an await2 method returning a non-null result and an isReady
 * check.
 */
public abstract class PendingResultImpl<R extends Result> extends PendingResult<R> {

    @NonNull
    public abstract R await2();

    public abstract boolean isReady();
}
