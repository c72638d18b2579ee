/*
 * Tests the loading screen that waits for a native ad. With no ad it shows the spinner, hides
 * close, and after 15 s of looper time toasts and finishes. With a served ad it shows the ad's
 * texts, keeps them on refresh, and stays open until close is clicked.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mopub.nativeads.MoPubNativeAdLoader;
import com.mopub.nativeads.StaticNativeAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ShuffleLoadingActivityTest extends AppTestBase {
    private static final String ICON = "http://www.keyboard-themes.example:7080/kk_online_themes/icons/3.png";

    private static void wait15s() {
        // Advances the main looper clock by 15 s without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    }

    @Test
    public void withoutAnAdTheScreenToastsAndClosesAfterFifteenSeconds() {
        ShuffleLoadingActivity screen = Robolectric.buildActivity(ShuffleLoadingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.close).getVisibility());
        assertFalse(screen.isFinishing());
        wait15s();
        assertEquals("Network unavailable", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aServedAdShowsWithRefreshAndClose() {
        // The loader's static test ad makes the load succeed with these texts, using the same
        // address for both picture arguments.
        MoPubNativeAdLoader.testAd = new StaticNativeAd("Ad title", "Ad text", "Install", ICON, ICON);
        ShuffleLoadingActivity screen = Robolectric.buildActivity(ShuffleLoadingActivity.class).setup().get();
        assertEquals("Ad title", ((TextView) screen.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Ad text", ((TextView) screen.findViewById(R.id.ad_desc)).getText().toString());
        assertEquals("Install", ((TextView) screen.findViewById(R.id.call_to_action)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.loading).getVisibility());
        screen.findViewById(R.id.refresh).performClick();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.native_ad_container).getVisibility());
        // With an ad shown, the 15 s timeout must not close the screen.
        wait15s();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }
}
