/*
 * Holds the settings for one network request taken from a ParcelableRequest: a sequence number,
 * timeouts, a retry limit, statistics and the Request actually sent. The constructor validates the
 * input, parses the URL, creates the statistic and builds the first Request. A redirect later
 * rebuilds that Request for a new URL, and setRequest can replace it outright. Retry and redirect
 * counters are mutable state read by canRetry, isHttpDnsEnabled and buildRequest, and
 * incrementRetryTimes keeps the statistic's retry count in step.
 */
package net.rentarex;

import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.strategy.utils.c;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;
import anet.channel.util.Utils;

import anetwork.channel.aidl.ParcelableRequest;

import java.util.HashMap;
import java.util.Map;

import net.config.GlobalConfig;
import net.util.SeqBuilder;

public class RequestConfig {

    public final int requestType;
    public final boolean allowRetry;
    public final String seqNo;
    public final int connectTimeout;
    public final int readTimeout;
    /**
     * Limited to 0 through 3: the constructor turns any other retryTime, such as 5 or -1, into 2.
     */
    public int maxRetryTimes;
    public int retryTimes;
    public int redirectTimes;
    public RequestStatistic statistic;
    /**
     * Replaced by redirect and setRequest, and the URL and header getters read from it.
     */
    public Request currentRequest = null;
    public ParcelableRequest request;

    public RequestConfig(ParcelableRequest request, int requestType, boolean allowRetry) {
        retryTimes = 0;
        redirectTimes = 0;
        maxRetryTimes = 0;

        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }
        this.request = request;
        this.requestType = requestType;
        this.allowRetry = allowRetry;
        // A requestType of 0 gets the tag HTTP, and every other value gets DGRD.
        this.seqNo = SeqBuilder.build(request.seqNo, requestType == 0 ? "HTTP" : "DGRD");
        int cto = request.connectTimeout;
        // A non-positive timeout falls back to 12000 scaled by the network time factor, for
        // example 18000 for a factor of 1.5.
        if (cto <= 0) {
            cto = (int) (12000 * Utils.getNetworkTimeFactor());
        }
        this.connectTimeout = cto;
        int rto = request.readTimeout;
        if (rto <= 0) {
            rto = (int) (12000 * Utils.getNetworkTimeFactor());
        }
        this.readTimeout = rto;
        int maxRetry = request.retryTime;
        if (maxRetry < 0 || maxRetry > 3) {
            maxRetry = 2;
        }
        this.maxRetryTimes = maxRetry;

        // parseUrl logs with seqNo and buildRequest attaches the statistic, so both must be set
        // before these calls.
        HttpUrl sourceUrl = parseUrl();
        this.statistic = new RequestStatistic(sourceUrl.host(), String.valueOf(request.bizId));
        this.statistic.url = sourceUrl.simpleUrlString();
        currentRequest = buildRequest(sourceUrl);
    }

    public final HttpUrl parseUrl() {
        HttpUrl url = HttpUrl.parse(request.url);
        if (url == null) {
            throw new IllegalArgumentException("url is invalid. url=" + request.url);
        }
        // With SSL disabled globally, the scheme is downgraded and locked. Otherwise, the ext
        // property EnableSchemeReplace set to false, in any case, only locks the current scheme.
        if (!GlobalConfig.isSslEnabled()) {
            ALog.i("anet.RequestConfig", "request ssl disabled.", seqNo);
            url.downgradeSchemeAndLock();
        } else if ("false".equalsIgnoreCase(request.getExtProperty("EnableSchemeReplace"))) {
            url.lockScheme();
        }
        return url;
    }

    public boolean canRetry() {
        return this.retryTimes < this.maxRetryTimes;
    }

    /**
     * The counter rises before rebuilding so the new Request carries the updated redirect count,
     * and the statistic records the new URL.
     */
    public void redirect(HttpUrl redirectUrl) {
        ALog.i("anet.RequestConfig", "redirect", this.seqNo, "to url", redirectUrl.toString());
        redirectTimes++;
        statistic.url = redirectUrl.simpleUrlString();
        currentRequest = buildRequest(redirectUrl);
    }

    public Request getRequest() {
        return this.currentRequest;
    }

    /**
     * Headers are built from the given URL, so Host filtering follows a redirect target rather
     * than the original host.
     */
    public final Request buildRequest(HttpUrl url) {
        Request.Builder builder = new Request.Builder()
                .setUrl(url)
                .setMethod(this.request.method)
                .setBody(this.request.bodyEntry)
                .setReadTimeout(this.readTimeout).setConnectTimeout(this.connectTimeout)
                .setRedirectEnable(request.isRedirect).setRedirectTimes(redirectTimes)
                .setBizId(request.bizId).setSeq(this.seqNo).setRequestStatistic(statistic);

        builder.setParams(request.params);
        String charset = request.charset;
        if (charset != null) {
            builder.setCharset(charset);
        }
        builder.setHeaders(buildHeaders(url));

        return builder.build();
    }

    public final Map<String, String> buildHeaders(HttpUrl url) {
        String host = url.host();
        boolean isIpHost = c.a(host);
        // When c.a rejects the host, a bracketed host longer than two characters has its brackets
        // stripped and its inside checked with c.b.
        if (!isIpHost && host.length() > 2 && host.charAt(0) == '[' && host.charAt(host.length() - 1) == ']') {
            isIpHost = c.b(host.substring(1, host.length() - 1));
        }
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, String> rawHeaders = request.headers;
        if (rawHeaders != null) {
            for (Map.Entry<String, String> entry : rawHeaders.entrySet()) {
                String key = entry.getKey();
                // Host and :host match in any case and are both stored under Host, so if both
                // appear, the one iterated last wins.
                if ("Host".equalsIgnoreCase(key) || ":host".equalsIgnoreCase(key)) {
                    // A custom Host header is only kept when the url points to an IP address
                    if (isIpHost) {
                        headers.put("Host", entry.getValue());
                    }
                    continue;
                }
                boolean keepCookie = "true".equalsIgnoreCase(request.getExtProperty("KeepCustomCookie"));
                // Cookie is dropped unless KeepCustomCookie is true in any case, and other keys
                // are copied as given.
                if ("Cookie".equalsIgnoreCase(key) && !keepCookie) {
                    continue;
                }
                headers.put(key, entry.getValue());
            }
        }
        return headers;
    }

    public boolean isAllowRetry() {
        return allowRetry;
    }

    public boolean isHttpDnsEnabled() {
        // HttpDns needs the global switch, no EnableHttpDns set to false, and either a global
        // force or a first attempt with no retries yet.
        return GlobalConfig.isHttpDnsEnabled() && !"false".equalsIgnoreCase(request.getExtProperty("EnableHttpDns")) && (GlobalConfig.isHttpDnsForced() || retryTimes == 0);
    }

    public void incrementRetryTimes() {
        // Mirrored into the statistic so it reports the current retry count.
        retryTimes++;
        statistic.retryTimes = retryTimes;
    }

    public HttpUrl getHttpUrl() {
        return currentRequest.getHttpUrl();
    }

    public String getUrlString() {
        return currentRequest.getUrlString();
    }

    public boolean isCookieEnabled() {
        return !"false".equalsIgnoreCase(request.getExtProperty("EnableCookie"));
    }

    public Map<String, String> getHeaders() {
        return currentRequest.getHeaders();
    }

    public String getConfig(String key) {
        return request.getExtProperty(key);
    }

    public void setRequest(Request request) {
        this.currentRequest = request;
    }

    public boolean isContentLengthCheckEnabled() {
        // Unlike the other flags, this compares case-sensitively, so only lowercase true enables
        // the check.
        return "true".equals(request.getExtProperty("CheckContentLength"));
    }

    public int getTotalTimeout() {
        // Allows one read timeout per attempt including the first, so a maxRetryTimes of 2 and a
        // readTimeout of 12000 give 36000.
        return (maxRetryTimes + 1) * readTimeout;
    }
}
