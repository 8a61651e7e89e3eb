/*
 * Mutable holder for one Result; the no-argument constructor leaves it null, and getResult() casts
 * it to T.
 */
package api.result;

import annotation.NonNull;

public class ResultHolder<T extends Result> {

    public ResultHolder() { }

    public ResultHolder(@NonNull T result) {
        this.result = result;
    }

    public void setResult(@NonNull T result) {
        this.result = result;
    }

    @NonNull
    public T getResult() {
        return (T)result;
    }

    public Result result;
}
