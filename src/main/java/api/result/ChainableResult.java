/*
 * A chainable result: then() feeds its result through a ResultTransform to yield another chainable
 * result, and addCallback() registers callbacks for the outcome.
 */
package api.result;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import annotation.NonNull;

public abstract class ChainableResult<R extends Result> {
    @ResultIgnorabilityUnspecified
    public abstract @NonNull <S extends Result> ChainableResult<S> then(@NonNull ResultTransform<? super R, ? extends S> transform);

    public abstract void addCallback(@NonNull ResultCallbacks<? super R> callbacks);
}
