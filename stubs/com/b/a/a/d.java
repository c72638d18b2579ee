/*
 * Stub: the response handler of the asynchronous HTTP client stand-in (com.b.a.a.b).
 */
package com.b.a.a;

import org.apache.http.Header;

public abstract class d {
    /** Success, called on the main thread. */
    public abstract void a(int status, Header[] headers, byte[] body);

    /** Failure (no answer, or a status of 300 or more), called on the main thread. */
    public abstract void a(int status, Header[] headers, byte[] body, Throwable error);
}
