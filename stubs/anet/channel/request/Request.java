// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel.request;

import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpUrl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** One attempt of a request: where it goes, how and with what. */
public class Request {
    private final Builder b;

    /**
     * The stub keeps the builder itself rather than copying its fields as the SDK's Request does,
     * so builder calls made after build() still change this request.
     */
    private Request(Builder b) {
        this.b = b;
    }

    public HttpUrl getHttpUrl() {
        return b.url;
    }

    public String getUrlString() {
        return b.url.toString();
    }

    public String getMethod() {
        return b.method;
    }

    public BodyEntry getBody() {
        return b.body;
    }

    public int getReadTimeout() {
        return b.readTimeout;
    }

    public int getConnectTimeout() {
        return b.connectTimeout;
    }

    public boolean isRedirectEnable() {
        return b.redirectEnable;
    }

    public String getCharset() {
        return b.charset;
    }

    public Map<String, String> getParams() {
        return b.params;
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(b.headers);
    }

    public RequestStatistic getRequestStatistic() {
        return b.statistic;
    }

    /**
     * bizId, seq and redirectTimes are stored, but no getter reads them in this stub, while the
     * SDK's Request exposes getBizId and getSeq.
     */
    public static class Builder {
        HttpUrl url;
        String method = "GET";
        BodyEntry body;
        int readTimeout;
        int connectTimeout;
        boolean redirectEnable = true;
        int redirectTimes;
        String bizId;
        String seq;
        String charset = "UTF-8";
        Map<String, String> params;
        Map<String, String> headers = new HashMap<>();
        RequestStatistic statistic;

        public Builder setUrl(HttpUrl url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            if (method != null) {
                this.method = method.toUpperCase();
            }
            return this;
        }

        public Builder setBody(BodyEntry body) {
            this.body = body;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setRedirectEnable(boolean redirectEnable) {
            this.redirectEnable = redirectEnable;
            return this;
        }

        public Builder setRedirectTimes(int redirectTimes) {
            this.redirectTimes = redirectTimes;
            return this;
        }

        public Builder setBizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder setSeq(String seq) {
            this.seq = seq;
            return this;
        }

        public Builder setRequestStatistic(RequestStatistic statistic) {
            this.statistic = statistic;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setCharset(String charset) {
            this.charset = charset;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers != null ? new HashMap<>(headers) : new HashMap<>();
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalArgumentException("url is null");
            }
            return new Request(this);
        }
    }
}
