package com.welnenix.component.net;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds a fixed set of headers to every request; null values are skipped.
 */
public class HttpCommonInterceptor implements Interceptor {

    private final Map<String, String> mHeaders;

    private HttpCommonInterceptor(Map<String, String> headers) {
        mHeaders = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private final Map<String, String> mHeaders = new LinkedHashMap<>();

        public Builder addHeaderParams(String key, String value) {
            mHeaders.put(key, value);
            return this;
        }

        public HttpCommonInterceptor build() {
            return new HttpCommonInterceptor(mHeaders);
        }
    }
}
