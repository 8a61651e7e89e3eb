/*
 * Gives each request a sequence number, taken from a process-wide counter when the caller has
 * none.
 */
package net.util;

import java.util.concurrent.atomic.AtomicInteger;

public class SeqBuilder {
    public static final AtomicInteger counter = new AtomicInteger();

    /**
     * Keeps a given sequence number, otherwise numbers the request under the prefix.
     */
    public static String build(String seq, String prefix) {
        // Null and empty both fall through to a new number.
        if (seq != null && !seq.isEmpty()) {
            return seq;
        }
        // incrementAndGet keeps numbers unique across threads and starts at 1, e.g. prefix "req"
        // gives "req1", then "req2".
        return prefix + counter.incrementAndGet();
    }
}
