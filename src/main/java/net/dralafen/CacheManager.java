/*
 * Keeps a process-wide registry of caches, each paired with a matcher and a priority, guarded by
 * one read-write lock. addCache inserts an item and re-sorts the list under the write lock.
 * findCache scans under the read lock and returns the cache of the first matching item in
 * ascending priority order. removeCache drops an entry by identity, and clearAllCache empties
 * every registered cache.
 */
package net.dralafen;

import anet.channel.util.ALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CacheManager {
    /**
     * Kept sorted by ascending priority; read it only under readLock and change it only under
     * writeLock.
     */
    public static List<CacheItem> caches = new ArrayList();
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static final ReentrantReadWriteLock.ReadLock readLock;
    public static final ReentrantReadWriteLock.WriteLock writeLock;

    static {
        readLock = lock.readLock();
        writeLock = lock.writeLock();
    }

    public CacheManager() {
    }

    public static void addCache(Cache cache, CacheMatcher matcher, int priority) {
        if (cache == null) {
            throw new IllegalArgumentException("cache is null");
        } else if (matcher == null) {
            throw new IllegalArgumentException("prediction is null");
        } else {
            try {
                writeLock.lock();
                caches.add(new CacheItem(cache, matcher, priority));
                // Collections.sort is stable, so items with equal priority stay in insertion
                // order; priorities 5, 1, 5 added in that order end up as 1, 5, 5 with the first 5
                // ahead.
                Collections.sort(caches);
            } finally {
                writeLock.unlock();
            }

        }
    }

    public static Cache findCache(String url, Map<String, String> headers) {
        try {
            readLock.lock();
            Iterator iterator = caches.iterator();

            while (iterator.hasNext()) {
                CacheItem item = (CacheItem) iterator.next();
                // The first match wins, so a lower priority number takes precedence; the method
                // returns null when no matcher accepts the request.
                if (item.matcher.handleCache(url, headers)) {
                    return item.cache;
                }
            }
        } finally {
            readLock.unlock();
        }

        return null;
    }

    public static void removeCache(Cache cache) {
        try {
            writeLock.lock();
            ListIterator iterator = caches.listIterator();

            while (iterator.hasNext()) {
                CacheItem item = (CacheItem) iterator.next();
                // Compares by reference and stops after the first match, so a cache registered
                // twice keeps its second item.
                if (item.cache == cache) {
                    iterator.remove();
                    break;
                }
            }
        } finally {
            writeLock.unlock();
        }

    }

    public static void clearAllCache() {
        ALog.w("anet.CacheManager", "clearAllCache", null);
        try {
            readLock.lock();
            Iterator iterator = caches.iterator();

            while (iterator.hasNext()) {
                CacheItem item = (CacheItem) iterator.next();

                // A failing clear is swallowed so the remaining caches are still cleared.
                try {
                    item.cache.clear();
                } catch (Exception e) {
                }
            }
        } finally {
            readLock.unlock();
        }

    }

    public static class CacheItem implements Comparable {
        public final Cache cache;
        public final CacheMatcher matcher;
        public final int priority;

        public CacheItem(Cache cache, CacheMatcher matcher, int priority) {
            this.cache = cache;
            this.matcher = matcher;
            this.priority = priority;
        }

        /**
         * Negative when this item has the smaller priority, which sorts it earlier.
         */
        public int comparePriority(CacheItem another) {
            return this.priority - another.priority;
        }

        @Override
        public int compareTo(Object o) {
            return this.comparePriority((CacheItem) o);
        }
    }
}
