/*
 * Stub: a requested picture size under this hidden name, handed on to Universal Image Loader.
 */
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class c extends ImageSize {
    public c(int width, int height) {
        super(width, height);
    }
}
