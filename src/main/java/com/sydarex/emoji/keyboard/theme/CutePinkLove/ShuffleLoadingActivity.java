/*
 * Shows one native ad full-screen, with a loading animation while an ad is fetched. onResume and
 * the refresh button both call loadAd. It shows an ad the loader already holds, or else shows the
 * spinner, requests ads and posts a 15-second timeout message. When the loader reports ads, the
 * listener re-runs loadAd unless an ad is already on screen. showAd cancels the timeout; if the
 * timeout fires first with nothing available, the activity shows a network toast and closes.
 * onDestroy clears the handler's messages before destroying the loader.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mopub.nativeads.MoPubNativeAdLoader;
import com.mopub.nativeads.StaticNativeAd;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

public class ShuffleLoadingActivity extends Activity {
    private static final String LOG_TAG = ShuffleLoadingActivity.class.getSimpleName();

    private ImageView loadingView;

    private LinearLayout adContainer;

    private Button refreshButton;

    private Button closeButton;

    private AnimationDrawable loadingAnimation;

    private MoPubNativeAdLoader adLoader;

    /**
     * Created with the activity, but it keeps only a weak reference, so a pending timeout message
     * does not hold the activity strongly.
     */
    private TimeoutHandler timeoutHandler = new TimeoutHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuffle_loading_layout);
        loadingView = findViewById(R.id.loading);
        loadingView.setImageResource(R.drawable.shuffle_loading);
        // The cast assumes the shuffle_loading drawable is an animation list; showLoading starts
        // it.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();

        adContainer = findViewById(R.id.native_ad_container);
        refreshButton = findViewById(R.id.refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAd();
            }
        });

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Built in onCreate, which runs before onResume, so the first loadAd call always finds a
        // loader.
        adLoader = new MoPubNativeAdLoader(this, 5);
        adLoader.setNativeAdsListener(new AdsListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground. An ad the loader gathered while the activity was
        // paused is shown at once; otherwise a new request and a new timeout start each time.
        loadAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    private void loadAd() {
        // Null means the loader holds no ready ad. Refresh goes through this same check, so it
        // shows a held ad immediately or falls back to loading.
        StaticNativeAd bean = adLoader.getStaticNativeAd();
        if (bean != null) {
            //ads is available
            showAd(bean);
        } else {
            showLoading();
            adLoader.loadAds(getString(R.string.mopub_native_shuffle_ad_id), false);
            // give up after 15 seconds if no ad has arrived
            timeoutHandler.sendEmptyMessageDelayed(1, 15000L);
        }
    }

    /**
     * Fills the ad views from the ad, hands the container to the loader, then swaps the spinner
     * for the ad and buttons. Removing message 1 at the end cancels every pending timeout,
     * including several queued by repeated loadAd calls.
     */
    private void showAd(StaticNativeAd bean) {
        ImageView imageView = findViewById(R.id.ad_image);
        // Images are cleared first so the previous ad's pictures do not sit beside the new text
        // while Picasso fetches.
        imageView.setImageDrawable(null);
        ImageView iconView = findViewById(R.id.ad_icon);
        iconView.setImageDrawable(null);
        TextView titleView = findViewById(R.id.ad_title);
        TextView descView = findViewById(R.id.ad_desc);
        TextView callToView = findViewById(R.id.call_to_action);

        titleView.setText(bean.getTitle());
        descView.setText(bean.getText());
        callToView.setText(bean.getCallToAction());
        
        // A failure to start either image load is only logged. The text fields are already set,
        // and the ad is still shown.
        try {
            Picasso.with(this).load(bean.getMainImageUrl()).into(imageView);
            Picasso.with(this).load(bean.getIconImageUrl()).into(iconView);
        } catch (Exception e) {
            Log.d(LOG_TAG, e.getMessage());
        }

        adLoader.prepare(adContainer, bean);
        adContainer.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        timeoutHandler.removeMessages(1);
    }

    /**
     * Close is hidden too, so while loading the user can leave only with back or through the
     * timeout.
     */
    private void showLoading() {
        adContainer.setVisibility(View.INVISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Messages are removed first so a late timeout cannot query the loader after it is
        // destroyed.
        timeoutHandler.removeCallbacksAndMessages(null);
        if(adLoader != null){
            adLoader.destroy();
        }
        super.onDestroy();
    }

    /**
     * Uses the container's visibility as the "ad on screen" flag: showAd sets it VISIBLE and
     * showLoading INVISIBLE. A newly arrived ad therefore replaces the spinner but never replaces
     * an ad already shown.
     */
    private class AdsListener implements MoPubNativeAdLoader.NativeAdsListener {
        @Override
        public void onAdsAvailable() {
            if (adContainer != null) {
                if (adContainer.getVisibility() != View.VISIBLE) {
                    loadAd();
                }
            }
        }
    }

    private static class TimeoutHandler extends Handler {
        private final WeakReference<ShuffleLoadingActivity> activityRef;

        public TimeoutHandler(ShuffleLoadingActivity activity) {
            activityRef = new WeakReference<ShuffleLoadingActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Null once the activity has been collected; the message is then ignored.
            ShuffleLoadingActivity activity = activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    case 1:
                        // An ad that arrived but was not yet shown keeps the activity open. Only
                        // an empty loader at the 15-second mark closes it.
                        if (!activity.adLoader.isAdsAvailable()) {
                            Toast.makeText(activity, R.string.net_unavailable, Toast.LENGTH_SHORT).show();
                            activity.finish();
                        }
                        break;
                }
            }
        }
    }
}
