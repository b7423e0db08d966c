/*
 * OkHttp interceptor whose Builder collects header names with Value suppliers, in insertion order.
 * addHeaderParams wraps a fixed string, while addHeaderSupplier takes a supplier that may change
 * between requests, such as a token.
 */
package com.welnenix.component.net;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds a set of headers to every request, each value read when the request is sent; null values
 * are skipped.
 */
public class HttpCommonInterceptor implements Interceptor {

    private final Map<String, Value> mHeaders;

    private HttpCommonInterceptor(Map<String, Value> headers) {
        // The map is the Builder's own, not a copy, so headers added to the Builder after build
        // also reach this interceptor.
        mHeaders = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, Value> header : mHeaders.entrySet()) {
            String value = header.getValue().get();
            if (value != null) {
                // header replaces any value of that name the request already had, rather than
                // adding a second one.
                builder.header(header.getKey(), value);
            }
        }
        return chain.proceed(builder.build());
    }

    public interface Value {
        String get();
    }

    public static class Builder {
        private final Map<String, Value> mHeaders = new LinkedHashMap<>();

        public Builder addHeaderParams(String key, String value) {
            return addHeaderSupplier(key, () -> value);
        }

        public Builder addHeaderSupplier(String key, Value value) {
            mHeaders.put(key, value);
            return this;
        }

        public HttpCommonInterceptor build() {
            return new HttpCommonInterceptor(mHeaders);
        }
    }
}
