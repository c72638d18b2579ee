/*
 * Splash screen that animates five dots for about ten seconds, may show an interstitial ad, and
 * shows underlined terms-of-service and privacy-policy links. A Timer fires every 500 ms on its
 * own thread and posts message 7 to a main-thread Handler. The Handler's updateDots call
 * decrements countdown, moves the focused dot, and closes the screen once countdown drops below
 * zero. Unless the user is ad-free, onCreate starts an interstitial load; a loaded ad is shown and
 * the splash closes at once, and a failed load also closes it early. onDestroy cancels the timer,
 * drops queued messages and destroys the interstitial.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarex.emoji.keyboard.theme.utils.ThemeUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    private ImageView dot1, dot2, dot3, dot4, dot5;
    private MoPubInterstitial interstitial;
    /**
     * Cancelled in updateDots, in both interstitial callbacks and in onDestroy. onDestroy also
     * sets it to null, which the failure callback checks.
     */
    private Timer timer = new Timer();
    /**
     * Ticks left before closing. The first tick at 0 ms makes it 19, and one tick follows every
     * 500 ms, so the tick that takes it to -1 is the 21st, at about 10 s.
     */
    private int countdown = 20;

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs where
     * the dot views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 7:
                    updateDots();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the Timer's background thread, so it only posts message 7 and leaves the views to
     * the handler.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 7;
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
        dot3 = findViewById(R.id.dot_3);
        dot4 = findViewById(R.id.dot_4);
        dot5 = findViewById(R.id.dot_5);

        // 广告未关闭时才加载插屏广告
        if (!ThemeUtils.isAdFree(this)) {
            //加载插屏广告，显示出来后关闭启动页
            loadInterstitial();
        }

        // 启动定时器
        timer.schedule(timerTask, 0, 500);

        //用户使用说明、隐私权政策声明链接
        String privacyAnchor = "<a href=\"http://www.app-legal.example/xn/PrivacyPolicy.html\">" + getString(R.string.text_privacy_policy) + "</a>";
        // Html.fromHtml turns the anchor into a URLSpan. Copying the result into a SpannableString
        // lets an underline be added over the whole text.
        Spanned termsHtml = Html.fromHtml("<a href=\"http://www.app-legal.example/xn/terms_of_use.html\">" + getString(R.string.text_terms_service) + "</a>");
        SpannableString termsLink = new SpannableString(termsHtml);
        UnderlineSpan spanUnderline = new UnderlineSpan();
        // Spanning 0 to length with EXCLUSIVE_INCLUSIVE underlines every character of the link
        // text.
        termsLink.setSpan(spanUnderline, 0, termsLink.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView termsView = findViewById(R.id.tv_terms_service);
        termsView.setText(termsLink);
        termsView.setLinkTextColor(getResources().getColor(R.color.white));
        // LinkMovementMethod makes the URLSpan respond to taps by opening its link; without it,
        // the text is only styled.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());

        // The privacy anchor built earlier goes through the same steps as the terms link.
        Spanned privacyHtml = Html.fromHtml(privacyAnchor);
        SpannableString privacyLink = new SpannableString(privacyHtml);
        UnderlineSpan span = new UnderlineSpan();
        privacyLink.setSpan(span, 0, privacyLink.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView privacyView = findViewById(R.id.tv_privacy_policy);
        privacyView.setText(privacyLink);
        privacyView.setLinkTextColor(getResources().getColor(R.color.white));
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Empty override, so back does nothing. The splash ends only through the countdown or the
     * interstitial callbacks.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Uses the same condition as onCreate, because interstitial exists only when the user was
        // not ad-free. This relies on isAdFree giving the same answer both times.
        if (!ThemeUtils.isAdFree(this)) {
            interstitial.destroy();
            interstitial = null;
        }

        if (timer != null) {
            timer.cancel();
            timer =null;
        }
        // Drops tick messages queued before the timer was cancelled, so updateDots does not run
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadInterstitial() {
        //加载插屏广告
        interstitial = new MoPubInterstitial(this, getString(R.string.mopub_in_interstital_ad_id));

        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                // Once the ad is shown, the dots stop and the splash finishes right away, ending
                // the countdown early.
                if (interstitial.isReady()) {
                    interstitial.show();
                    timer.cancel();
                    finish();
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                // On failure the splash closes early instead of waiting for the countdown. The
                // null check skips this when onDestroy has already run.
                Log.d("MoPub", "InterstitialADForIN error: " + moPubErrorCode.toString());
                if (timer != null) {
                    timer.cancel();
                    finish();
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
            }
        });
        interstitial.load();
    }

    /**
     * Each call moves focus by one dot, chosen by countdown mod 5: 4 lights dot1, 3 dot2, 2 dot3,
     * 1 dot4 and 0 dot5. Starting from 20, the first tick gives 19 (dot1), then 18 (dot2) through
     * 15 (dot5), then 14 (dot1) again. Focus therefore sweeps left to right four times.
     */
    private void updateDots() {
        countdown--;
        if (countdown == 0 || countdown == 5 || countdown == 10 || countdown == 15) {
            dot1.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot2.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot3.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot4.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot5.setImageDrawable(getResources().getDrawable(R.drawable.dot_focus));
        }

        if (countdown == 1 || countdown == 6 || countdown == 11 || countdown == 16) {
            dot1.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot2.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot3.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot4.setImageDrawable(getResources().getDrawable(R.drawable.dot_focus));
            dot5.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
        }

        if (countdown == 2 || countdown == 7 || countdown == 12 || countdown == 17) {
            dot1.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot2.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot3.setImageDrawable(getResources().getDrawable(R.drawable.dot_focus));
            dot4.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot5.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
        }

        if (countdown == 3 || countdown == 8 || countdown == 13 || countdown == 18) {
            dot1.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot2.setImageDrawable(getResources().getDrawable(R.drawable.dot_focus));
            dot3.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot4.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot5.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
        }

        if (countdown == 4 || countdown == 9 || countdown == 14 || countdown == 19) {
            dot1.setImageDrawable(getResources().getDrawable(R.drawable.dot_focus));
            dot2.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot3.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot4.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
            dot5.setImageDrawable(getResources().getDrawable(R.drawable.dot_normal));
        }

        // Reached on the tick after countdown hits 0. The value -1 matches no dot case, so the
        // last frame keeps dot5 focused.
        if (countdown  < 0) {
            timer.cancel();
            finish();
        }
    }
}
