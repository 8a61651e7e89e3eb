/*
 * Describes an upload request that HttpExecutor sends. Subclasses supply the URLs and body. The
 * strategy, protocol and timeout are mutable fields set before each attempt, and the executor
 * reads them when it sends. Defaults are NEVER_GRADE, HTTPS and an attempt timeout of 0.
 */
package app.cache;

/**
 * An upload request: a primary URL and a base (degraded) URL, how it may degrade and its time
 * limits. Each attempt's strategy and timeout are set before it runs.
 */
public abstract class HttpRequest {

    public enum RequestMode { NORMAL, FIX, SINGLE, INTERRUPT_IO }

    public enum DegradeStrategy {
        NEVER_GRADE, DEGRADE_ONLY, FIX_DEGRADE_ONLY, FIRST_NONDEGRADE, FIX_NONDEGRADE, DEGRADE_BYERROR, FIX_DEGRADE_BYERROR;

        /** Whether an attempt with this strategy goes to the base URL. */
        public boolean degrades() {
            // DEGRADE_ONLY, FIX_DEGRADE_ONLY, DEGRADE_BYERROR and FIX_DEGRADE_BYERROR go to the
            // base URL. NEVER_GRADE, FIRST_NONDEGRADE and FIX_NONDEGRADE go to the primary URL.
            return this == DEGRADE_ONLY || this == FIX_DEGRADE_ONLY || this == DEGRADE_BYERROR || this == FIX_DEGRADE_BYERROR;
        }
    }

    public enum Protocol { HTTP, HTTPS }

    public DegradeStrategy degradeStrategy = DegradeStrategy.NEVER_GRADE;
    public Protocol protocol = Protocol.HTTPS;
    /**
     * Starts at 0, and HttpExecutor uses it for both the connect and read timeouts.
     */
    public int attemptTimeout;

    public abstract String getUrl();

    public abstract String getBaseUrl();

    public abstract byte[] getBody();

    public RequestMode getMode() {
        return RequestMode.NORMAL;
    }

    /** The whole request's time limit in ms. */
    public int getTimeout() {
        // 20000 ms unless AppConfig has been changed.
        return AppConfig.defaultTimeout;
    }

    /** A host to check against AppConfig instead of the URL's. */
    public String getHostOverride() {
        return null;
    }

    public void setDegradeStrategy(DegradeStrategy strategy) {
        this.degradeStrategy = strategy;
    }

    /** Sets the next attempt's timeout, in ms. */
    public void setAttemptTimeout(int timeout) {
        this.attemptTimeout = timeout;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public boolean isHttps() {
        // Looks only at the primary URL's scheme, not at the protocol field, which HttpExecutor
        // applies when it sends.
        return getUrl() != null && getUrl().startsWith("https:");
    }
}
