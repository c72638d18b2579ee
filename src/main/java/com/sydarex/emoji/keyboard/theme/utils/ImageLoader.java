/*
 * Wraps the Universal Image Loader singleton. init configures it with defaults, and display asks
 * it to load a picture at a given size, handing the result to the listener rather than to a view.
 * init must have run before display is called.
 */
package com.sydarex.emoji.keyboard.theme.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads pictures in the background through the image library.
 */
public class ImageLoader {

    /**
     * Sets the library up once; later calls are ignored.
     */
    public static void init(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            // The application context is used so the singleton never holds on to an activity.
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static void display(String uri, ImageSize size, ImageLoadingListener listener) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(uri, size, listener);
    }
}
