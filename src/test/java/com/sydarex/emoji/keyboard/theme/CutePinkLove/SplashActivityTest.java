/*
 * Tests the splash screen. With ads off its dots move, back is ignored, and it closes on its own
 * after at least ten seconds; its terms line is one underlined link. With ads on it closes at once
 * whether the interstitial fails or shows.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static boolean focused(SplashActivity splash, int dotId) {
        // Sharing the focus drawable's constant state means the dot currently shows focus.
        return ((ImageView) splash.findViewById(dotId)).getDrawable().getConstantState()
                == splash.getResources().getDrawable(R.drawable.dot_focus).getConstantState();
    }

    @Test
    public void dotsMoveUntilTheScreenClosesAfterTwentyOneTicks() throws Exception {
        // Ads off, so no interstitial ends the screen early.
        prefs().edit().putBoolean("ad_free", true).commit();
        long start = System.currentTimeMillis();
        SplashActivity splash = start();
        waitFor(() -> focused(splash, R.id.dot_1));
        waitFor(() -> focused(splash, R.id.dot_2));
        assertFalse(focused(splash, R.id.dot_1));
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        waitFor(splash::isFinishing, 15000);
        // Real time is measured here because waitFor lets real time pass along with the looper
        // clock.
        assertTrue(System.currentTimeMillis() - start >= 10000);

        TextView terms = (TextView) splash.findViewById(R.id.tv_terms_service);
        Spanned text = (Spanned) terms.getText();
        assertEquals("Terms of Service", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), UnderlineSpan.class).length);
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
        assertTrue(terms.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void interstitialClosesTheScreenAtOnceWhenItFailsOrShows() {
        assertTrue(start().isFinishing());
        MoPubInterstitial.testFill = true;
        assertTrue(start().isFinishing());
    }
}
