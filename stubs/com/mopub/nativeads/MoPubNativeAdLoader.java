/*
 * Stand-in for the ad service's native ad loader. There is no ad server here, so a load finds no
 * ad, as the SDK does offline; only a test's own call sets testAd, which each load then serves.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MoPubNativeAdLoader {
    public static StaticNativeAd testAd;

    public interface NativeAdsListener {
        void onAdsAvailable();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdsListener listener;
    private StaticNativeAd available;

    public MoPubNativeAdLoader(Activity activity, int count) {
    }

    public void setNativeAdsListener(NativeAdsListener listener) {
        this.listener = listener;
    }

    public void loadAds(String adUnitId, boolean refresh) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (testAd != null) {
                    available = testAd;
                    listener.onAdsAvailable();
                }
            }
        });
    }

    /** Hands out the available ad once, or null. */
    public StaticNativeAd getStaticNativeAd() {
        StaticNativeAd ad = available;
        available = null;
        return ad;
    }

    public boolean isAdsAvailable() {
        return available != null;
    }

    /** The real SDK binds its impression and click tracking to the view here; nothing to bind. */
    public void prepare(View view, StaticNativeAd ad) {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
