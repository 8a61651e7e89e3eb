package api.result;

/**
 * Holds the position of one added result within its batch.
 */
public final class BatchResultToken<R extends Result> {

    public final int index;

    public BatchResultToken(int index) {
        this.index = index;
    }
}
