/*
 * Parses and formats HTTP dates in a fixed GMT pattern and turns response headers into a cache
 * entry. parseCacheHeaders reads Cache-Control, Date, Expires, Last-Modified and ETag and parses
 * each date through parseHttpDate. parseHttpDate and formatHttpDate share one formatter per
 * thread, obtained from getDateFormat.
 */
package net.dralafen;

import anet.channel.util.HttpHelper;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateUtils {
    public static final TimeZone gmtZone = TimeZone.getTimeZone("GMT");
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created lazily by
     * getDateFormat.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal();

    public DateUtils() {
    }

    /**
     * Returns epoch milliseconds, or 0 for an empty string, a string the pattern cannot fully
     * consume, or any parse error.
     */
    public static long parseHttpDate(String httpDate) {
        if (httpDate.length() == 0) {
            return 0L;
        } else {
            try {
                ParsePosition pos = new ParsePosition(0);
                Date result = getDateFormat().parse(httpDate, pos);
                // Requiring the index to reach the end rejects trailing text; on a failed parse
                // the index stays 0, which also yields 0.
                return pos.getIndex() == httpDate.length() ? result.getTime() : 0L;
            } catch (Exception e) {
                return 0L;
            }
        }
    }

    public static SimpleDateFormat getDateFormat() {
        SimpleDateFormat dateFormat = dateFormatHolder.get();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            dateFormat.setTimeZone(gmtZone);
            dateFormatHolder.set(dateFormat);
        }

        return dateFormat;
    }

    /**
     * Returns null for no-store or when the response has neither an expiry nor an ETag; the
     * returned entry never has data set.
     */
    public static Cache.CacheEntry parseCacheHeaders(Map<String, List<String>> headers) {
        long now = System.currentTimeMillis();

        // CacheControl
        long maxAge = 0L;
        boolean hasCacheControl = false;

        String field = HttpHelper.getSingleHeaderFieldByKey(headers, "Cache-Control");
        if (null != field) {
            hasCacheControl = true;

            String[] tokens = field.split(",");
            for (int tokenIndex = 0; tokenIndex < tokens.length; tokenIndex++) {
                String token = tokens[tokenIndex].trim();
                if (token.equals("no-store")) {
                    return null;
                }

                if (token.equals("no-cache")) {
                    maxAge = 0L;
                    // no-cache ends the scan, so any tokens after it, including a later no-store
                    // or max-age, are ignored.
                    break;
                }

                if (token.startsWith("max-age=")) {
                    try {
                        // Skips the eight characters of max-age=; an unparsable number leaves
                        // maxAge at its previous value.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception e) {
                    }
                }
            }
        }


        long serverDate = 0L;
        field = HttpHelper.getSingleHeaderFieldByKey(headers, "Date");
        if (null != field) {
            serverDate = parseHttpDate(field);
        }

        long serverExpires = 0L;
        field = HttpHelper.getSingleHeaderFieldByKey(headers, "Expires");
        if (null != field) {
            serverExpires = parseHttpDate(field);
        }

        long lastModified = 0L;
        field = HttpHelper.getSingleHeaderFieldByKey(headers, "Last-Modified");
        if (null != field) {
            lastModified = parseHttpDate(field);
        }

        String etag = HttpHelper.getSingleHeaderFieldByKey(headers, "ETag");

        long expiresAt;
        // Cache-Control takes precedence even without max-age, giving expiresAt equal to now,
        // while max-age=60 gives now plus 60000. Otherwise Date 10:00:00 with Expires 10:05:00
        // gives now plus 300000, and Last-Modified alone gives now.
        if (hasCacheControl) {
            expiresAt = now + 1000L * maxAge;
        } else if (serverDate > 0L && serverExpires >= serverDate) {
            expiresAt = now + (serverExpires - serverDate);
        } else
            expiresAt = lastModified > 0L ? now : 0L;

        if (expiresAt == 0L && etag == null) {
            return null;
        }

        Cache.CacheEntry entry = new Cache.CacheEntry();
        entry.etag = etag;
        entry.expiresAt = expiresAt;
        entry.date = serverDate;
        entry.lastModified = lastModified;
        entry.headers = headers;

        return entry;
    }

    public static String formatHttpDate(long date) {
        return getDateFormat().format(new Date(date));
    }
}
