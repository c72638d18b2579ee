/*
 * Stub: the request parameters of the asynchronous HTTP client stand-in (com.b.a.a.b), sent as
 * the query.
 */
package com.b.a.a;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class i {
    private final StringBuilder query = new StringBuilder();

    public void a(String key, Object value) {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
