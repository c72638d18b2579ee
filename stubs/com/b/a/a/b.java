/*
 * Stub: a small asynchronous HTTP client standing in for the outside library the app calls under
 * this hidden name. Sends a GET on its own thread and reports to the handler on the main thread.
 */
package com.b.a.a;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class b {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void a(String url, d handler) {
        a(url, null, handler);
    }

    public void a(final String url, i params, final d handler) {
        final String address = params == null ? url : url + (url.contains("?") ? "&" : "?") + params;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                Header[] headers = new Header[0];
                byte[] body = null;
                Throwable error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    status = connection.getResponseCode();
                    List<Header> list = new ArrayList<Header>();
                    for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                        if (field.getKey() != null) {
                            for (String value : field.getValue()) {
                                list.add(new BasicHeader(field.getKey(), value));
                            }
                        }
                    }
                    headers = list.toArray(headers);
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    body = out.toByteArray();
                    connection.disconnect();
                    if (status >= 300) {
                        error = new Exception("HTTP " + status);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final int s = status;
                final Header[] h = headers;
                final byte[] r = body;
                final Throwable t = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (t == null) {
                            handler.a(s, h, r);
                        } else {
                            handler.a(s, h, r, t);
                        }
                    }
                });
            }
        }).start();
    }
}
