/*
 * Stub: a picture loading listener under this hidden name, handed on to Universal Image Loader:
 * a(uri, view) started, a(uri, view, reason) failed, a(uri, view, bitmap) complete, b(uri, view)
 * cancelled; each does nothing unless overridden.
 */
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.a_2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class c implements ImageLoadingListener {

    public void a(String imageUri, View view) {
    }

    public void a(String imageUri, View view, a_2 failReason) {
    }

    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    public void b(String imageUri, View view) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        a(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(imageUri, view, new a_2(failReason));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        b(imageUri, view);
    }
}
