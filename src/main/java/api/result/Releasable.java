package api.result;

/**
 * ResultCallbacks calls release() only after onFailure. A RuntimeException thrown here is logged
 * there, not rethrown.
 */
public interface Releasable {
    /**
     * Releases what the result holds.
     */
    public abstract void release();
}
