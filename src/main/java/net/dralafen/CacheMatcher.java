/*
 * Predicate deciding, from URL and headers, whether a request uses a cache.
 */
package net.dralafen;

import java.util.Map;

public interface CacheMatcher {
    boolean handleCache(String url, Map<String, String> headers);
}
