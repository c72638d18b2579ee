/*
 * Shared setup for the Robolectric app tests. Each test starts the local ThemeServer and resets
 * the ad library's static test flags, and the server is stopped afterwards. Static helpers read
 * the default preferences, register an installed package, launch MainActivity through the launcher
 * intent, and drive the main looper until a condition holds or time runs out.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubNativeAdLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import themeserver.ThemeServer;

/**
 * Runs each test with the theme server replacement up and the ad stand-ins at no fill.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        ThemeServer.start();
        // These flags are static, so they are reset here to give every test no interstitial fill,
        // no banner fill and no native ad unless it sets them itself.
        MoPubInterstitial.testFill = false;
        MoPubView.testFill = false;
        MoPubNativeAdLoader.testAd = null;
    }

    @After
    public void stopServer() {
        ThemeServer.stop();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow package manager, so package lookups in the app,
        // such as ThemeUtils.isPackageInstalled, find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    static MainActivity launch(Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // fully on screen.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs the main looper, with real time passing for background work, until the condition holds. */
    static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once;
        // each round sleeps 10 ms of real time for background threads and advances the looper
        // clock by 10 ms.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Fails the test when the deadline passes before the condition holds.
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Five seconds unless a test passes a longer limit.
        waitFor(condition, 5000);
    }
}
