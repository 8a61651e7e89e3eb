/*
 * Sends an HttpRequest in at most two attempts. The first, non-degraded attempt is made only for
 * allowed hosts. A degraded second attempt follows if the first failed in a way that permits
 * fallback or returned no body. request() ties the helpers together: checkRequest validates,
 * isHostAllowed and shouldDegrade pick the path, the strategy and timeout helpers configure each
 * attempt, and doRequest runs it through HttpExecutor. The request mode and AppConfig's allowed
 * hosts, degrade switch and default timeout drive these choices.
 */
package app.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.col.s.bq;

import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class RequestExecutor {

    public static int retryCount = 0;
    public static String baseUrl = "";
    public static HashMap<String, String> extraMap;
    public static HashMap<String, String> headerMap;
    public static HashMap<String, String> paramMap;
    public static RequestExecutor instance;

    /**
     * Construction runs AppConfig.init(), which getInstance triggers when it first creates the
     * shared instance.
     */
    public RequestExecutor() {
        AppConfig.init();
    }

    public static boolean shouldDegrade(HttpRequest request) throws bq {
        checkRequest(request);
        try {
            // A disallowed host, or any error while checking, means degrade. Requests to the base
            // URL itself, SINGLE mode, or a disabled degrade switch do not degrade, and everything
            // else does.
            if (!isHostAllowed(request)) {
                return true;
            }
            String url = request.getUrl();
            if (request.getBaseUrl().equals(url)) {
                return false;
            }
            if (request.getMode() == HttpRequest.RequestMode.SINGLE) {
                return false;
            }
            if (!AppConfig.degradeEnabled) {
                return false;
            }
        } catch (Throwable e) {
            return true;
        }
        return true;
    }

    public static int computeTimeout(HttpRequest request, long startTime) {
        try {
            checkRequest(request);
            long elapsed = 0;
            // A startTime of 0 means no first attempt was timed, so none of the budget counts as
            // spent.
            if (startTime != 0) {
                elapsed = SystemClock.elapsedRealtime() - startTime;
            }
            int timeout = request.getTimeout();
            // FIX and SINGLE keep their full timeout regardless of time already spent.
            if (request.getMode() == HttpRequest.RequestMode.FIX
                    || request.getMode() == HttpRequest.RequestMode.SINGLE) {
                return timeout;
            }
            // Otherwise the attempt gets what is left of the budget, floored at one second. With a
            // timeout of 8000, 3000 ms elapsed gives 5000; 7500 elapsed leaves 500, which falls
            // through to min(1000, 8000) = 1000.
            if (elapsed < (long) timeout) {
                long remaining = (long) timeout - elapsed;
                if (remaining >= 1000) {
                    timeout = (int) remaining;
                    return timeout;
                }
            }
            return Math.min(1000, request.getTimeout());
        } catch (Throwable e) {
            // Any failure, including an invalid request, yields a 5000 ms default.
            return 5000;
        }
    }

    public static RequestExecutor getInstance() {
        if (instance == null) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    public static HttpRequest.DegradeStrategy getNonDegradeStrategy(HttpRequest request, boolean shouldDegrade) {
        HttpRequest.DegradeStrategy strategy;
        // FIX and SINGLE ignore shouldDegrade; other modes get FIRST_NONDEGRADE only when a
        // fallback attempt may follow, and NEVER_GRADE otherwise.
        if (request.getMode() == HttpRequest.RequestMode.FIX) {
            strategy = HttpRequest.DegradeStrategy.FIX_NONDEGRADE;
        } else if (request.getMode() == HttpRequest.RequestMode.SINGLE) {
            strategy = HttpRequest.DegradeStrategy.NEVER_GRADE;
        } else if (shouldDegrade) {
            strategy = HttpRequest.DegradeStrategy.FIRST_NONDEGRADE;
        } else {
            strategy = HttpRequest.DegradeStrategy.NEVER_GRADE;
        }
        return strategy;
    }

    public static HttpRequest.DegradeStrategy getDegradeStrategy(HttpRequest request, boolean isFirstRequestFail) {
        HttpRequest.DegradeStrategy strategy;
        // The second attempt's strategy separates a fallback after an error (BYERROR) from one
        // taken without a failed first attempt (ONLY), and FIX mode uses its own pair.
        if (request.getMode() == HttpRequest.RequestMode.FIX) {
            if (isFirstRequestFail) {
                strategy = HttpRequest.DegradeStrategy.FIX_DEGRADE_BYERROR;
            } else {
                strategy = HttpRequest.DegradeStrategy.FIX_DEGRADE_ONLY;
            }
        } else {
            if (isFirstRequestFail) {
                strategy = HttpRequest.DegradeStrategy.DEGRADE_BYERROR;
            } else {
                strategy = HttpRequest.DegradeStrategy.DEGRADE_ONLY;
            }
        }
        return strategy;
    }

    public static HttpResponse doRequest(HttpRequest request, HttpRequest.DegradeStrategy strategy, int timeout) throws bq {
        try {
            checkRequest(request);
            // The strategy and timeout are stored on the request itself, so they overwrite
            // whatever an earlier attempt set.
            request.setDegradeStrategy(strategy);
            request.setAttemptTimeout(timeout);
            HttpExecutor executor = new HttpExecutor();
            return executor.execute(request);
        } catch (bq e) {
            // bq errors pass through unchanged; any other throwable is printed and replaced by a
            // generic bq, so callers only see bq.
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        throw new bq("未知的错误");
    }

    public static boolean isHostAllowed(HttpRequest request) throws bq {
        checkRequest(request);
        try {
            String url = request.getUrl();
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String host = new URL(url).getHost();
            // A non-empty host override replaces the URL's host in the allow check.
            if (!TextUtils.isEmpty(request.getHostOverride())) {
                host = request.getHostOverride();
            }
            return AppConfig.isAllowedHost(host);
        } catch (Throwable e) {
            return true;
        }
    }

    public static int getTimeout(HttpRequest request, boolean shouldDegrade) {
        try {
            checkRequest(request);
            int mTimeout = request.getTimeout();
            int defaultTimeout = AppConfig.defaultTimeout;
            if (request.getMode() == HttpRequest.RequestMode.FIX) {
                return mTimeout;
            }
            if (request.getMode() == HttpRequest.RequestMode.SINGLE) {
                return mTimeout;
            }
            // Outside FIX and SINGLE, a request timeout at or above the configured default is cut
            // to the default only when a degraded attempt may follow. For example, 20000 requested
            // with a 5000 default gives 5000 if shouldDegrade, else 20000.
            if (mTimeout < defaultTimeout) {
                return mTimeout;
            } else {
                if (shouldDegrade) {
                    return defaultTimeout;
                }
                return mTimeout;
            }
        } catch (Throwable e) {

        }
        // Reached only when checkRequest or a getter throws.
        return 5000;
    }

    /**
     * 执行HTTP请求，自动进行降级操作
     *
     * @param request  请求
     * @param isHttps 是否是https请求
     *
     * @deprecated 已废弃,请使用requestWithDefaultProtocol
     *
     * @return HTTP响应
     * @throws bq 抛出异常
     */
    @Deprecated
    public static HttpResponse request(HttpRequest request, boolean isHttps) throws bq {
        checkRequest(request);
        request.setProtocol(isHttps ? HttpRequest.Protocol.HTTPS : HttpRequest.Protocol.HTTP);

        HttpResponse response = null;
        long startTime = 0;
        boolean requestFailed = false;
        // When the host is not allowed, the first attempt is skipped and startTime stays 0 with
        // requestFailed false. Only the degraded attempt is made, with a non-error strategy and
        // the full timeout.
        if (isHostAllowed(request)) {
            boolean shouldDegrade = shouldDegrade(request);
            try {
                startTime = SystemClock.elapsedRealtime();
                response = doRequest(request, getNonDegradeStrategy(request, shouldDegrade), getTimeout(request, shouldDegrade));
            } catch (bq e) {
                // Error code 21 on an INTERRUPT_IO request is rethrown without fallback; other
                // errors fall back only when shouldDegrade is true.
                if (e.f() == 21
                        && request.getMode() == HttpRequest.RequestMode.INTERRUPT_IO) {
                    throw e;
                }
                if (shouldDegrade) {
                    requestFailed = true;
                } else {
                    throw e;
                }
            }
        }
        // A response with a missing or empty body is treated like no response and leads to the
        // degraded attempt with requestFailed still false.
        if (response != null && response.body != null && response.body.length > 0) {
            return response;
        }
        try {
            // computeTimeout gives the second attempt whatever part of the budget the first left
            // over.
            return doRequest(request, getDegradeStrategy(request, requestFailed), computeTimeout(request, startTime));
        } catch (bq ex) {
            throw ex;
        }
    }

    public static void checkRequest(HttpRequest request) throws bq {
        if (request == null) {
            // An empty base URL is rejected as well as a null request.
            throw new bq("requeust is null");
        } else if (request.getBaseUrl() == null || "".equals(request.getBaseUrl())) {
            throw new bq("request url is empty");
        }
    }

    /**
     * 执行HTTP请求，自动进行降级操作
     *
     * @param request 请求
     *
     * @return HTTP响应
     * @throws bq 抛出异常
     */
    public static HttpResponse requestWithDefaultProtocol(HttpRequest request) throws bq {
        // The protocol comes from request.isHttps(), and request() then writes that protocol back
        // onto the request.
        return request(request, request.isHttps());
    }

    public interface ConnectionFactory {
        URLConnection openConnection();
    }
}
