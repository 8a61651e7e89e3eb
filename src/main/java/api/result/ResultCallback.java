/*
 * A single callback that receives the finished result, success or failure.
 */
package api.result;

import annotation.NonNull;

public interface ResultCallback<R extends Result> {
    public abstract void onResult(@NonNull R result);
}
