/*
 * Stub: why a picture failed to load, under this hidden name, handed on to Universal Image Loader.
 */
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class a_2 extends FailReason {
    public a_2(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
