package app.cache;

import android.content.Context;
import android.text.TextUtils;

public final class ExpiringCacheRecord extends CacheRecord {
	public Context context;

	public int ttlMillis;

	public String cacheKey;

	public long lastUpdated;

	public ExpiringCacheRecord(final Context context, final int ttlMillis, final String cacheKey, final CacheRecord delegate) {
		super(delegate);
		this.ttlMillis = ttlMillis;
		this.cacheKey = cacheKey;
		this.context = context;
	}

	/**
	 * Marks this record as updated.
	 *
	 * @param override if true, also stores the current time as the last update
	 */
	@Override
    public final void markUpdated(final boolean override) {
		super.markUpdated(override);

		// The time is also stored under cacheKey, so a new record with the same key can reload it
		// in isExpired.
		if (override) {
			lastUpdated = System.currentTimeMillis();
			CacheStore.put(context, cacheKey, String.valueOf(lastUpdated));
		}
	}

	/**
	 * Returns true if data in cache is expired.
	 */
	@Override
    public final boolean isExpired() {
		// 0 means not yet loaded; a missing stored value leaves 0, so the record reads as expired.
		// With ttl 60000, expiry starts exactly 60 s after lastUpdated.
		if (lastUpdated == 0L) {
			final String key = cacheKey;
			final String value = CacheStore.get(context, key);
			lastUpdated = !TextUtils.isEmpty(value) ? Long.parseLong(value) : 0L;
		}

		return System.currentTimeMillis() - lastUpdated >= ttlMillis;
	}
}
