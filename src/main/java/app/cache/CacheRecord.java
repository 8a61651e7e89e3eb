/*
 * Chains records through a delegate to decide when an upload is due and how large it may be.
 * Updates and sizes pass down the whole chain. Limits come from the innermost record. Subclasses
 * override isExpired and getMaxSize to add their own rules.
 */
package app.cache;

/**
 * When a cache may be uploaded, and how much of it: a chain of records, each asked in turn. On
 * its own a record is always due and has no size limit.
 */
public class CacheRecord {
    public final CacheRecord delegate;
    public int lastSize;

    public CacheRecord(CacheRecord delegate) {
        this.delegate = delegate;
    }

    public boolean isEnabled() {
        // Every record in the chain must agree. The base isExpired always says yes, so any refusal
        // comes from subclasses.
        return isExpired() && (delegate == null || delegate.isEnabled());
    }

    /** Whether enough time passed since the last upload. */
    public boolean isExpired() {
        return true;
    }

    /**
     * Only forwards the call. The base record keeps nothing itself.
     */
    public void markUpdated(boolean override) {
        if (delegate != null) {
            delegate.markUpdated(override);
        }
    }

    public void recordSize(int size) {
        // Each record stores the size and passes it on, so every link in the chain sees the same
        // lastSize.
        lastSize = size;
        if (delegate != null) {
            delegate.recordSize(size);
        }
    }

    /** The most bytes one upload may send. */
    public int getMaxSize() {
        // The innermost record decides. A chain with no limit anywhere gives Integer.MAX_VALUE.
        return delegate != null ? delegate.getMaxSize() : Integer.MAX_VALUE;
    }
}
