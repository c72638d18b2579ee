/*
 * Robolectric tests of the main screen against the local ThemeServer: launch from the launcher,
 * the preview pager and its indicator, the apply button with and without a keyboard installed or
 * cached, failed or unusable server answers, store links, back handling, sharing, the boot
 * reminder and the banner. Several tests stop ThemeServer first so the app's requests fail and
 * cached or default values are used instead.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mopub.mobileads.MoPubView;
import com.sydarex.emoji.keyboard.theme.view.JazzyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import themeserver.ThemeServer;

public class MainActivityTest extends AppTestBase {
    private static final String SERVED_KEYBOARD = "com.emoji.keyboard.app";
    /**
     * Query suffix the tests expect at the end of every store details link.
     */
    private static final String REFERRER = "&referrer=utm_source%3Dcom.sydarex.emoji.keyboard.theme.CutePinkLove%26utm_medium%3Dcpc";

    private static Dialog click(View button) {
        button.performClick();
        // Returns whichever dialog was shown last, which is the click's dialog if it opened one.
        return ShadowDialog.getLatestDialog();
    }

    private static MainActivity launchWithServedKeyboard() throws Exception {
        MainActivity main = launch(launcherIntent());
        // Waiting until this preference holds the served package means the server's answer has
        // been handled before the test clicks anything.
        waitFor(() -> SERVED_KEYBOARD.equals(prefs().getString("new_keyboard_package_name_cache", "")));
        return main;
    }

    @Test
    public void launcherOpensMainScreenWithSplashOverIt() {
        Intent intent = launcherIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Activity main = launch(intent);
        // MainActivity starts the splash on launch while its own layout already shows beneath it.
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.findViewById(R.id.apply_button).isShown());
    }

    @Test
    public void previewPagerShowsFivePagesAndIndicatorMarksLastPastHalfOfNextToLast() {
        MainActivity main = launch(launcherIntent());
        JazzyViewPager pager = (JazzyViewPager) main.findViewById(R.id.preview_pager);
        assertEquals(5, pager.getAdapter().getCount());
        // The view of page 2 must be a fit-centre image padded 20 px on the left.
        ImageView third = (ImageView) pager.findViewFromObject(2);
        assertEquals(ImageView.ScaleType.FIT_CENTER, third.getScaleType());
        assertEquals(20, third.getPaddingLeft());

        View indicator = main.findViewById(R.id.circle_page_indicator);
        pager.setCurrentItem(3, false);
        // Jumping without animation still reports a scroll to page 3, which is what sets the
        // indicator's page.
        assertEquals(3, (int) ReflectionHelpers.getField(indicator, "currentPage"));
        pager.beginFakeDrag();
        // Drags left by 40% of the pager width; the indicator's page is then expected to read 4.
        pager.fakeDragBy(-0.4f * pager.getWidth());
        assertEquals(4, (int) ReflectionHelpers.getField(indicator, "currentPage"));
    }

    @Test
    public void applyWithoutKeyboardOffersServedKeyboardInStore() throws Exception {
        MainActivity main = launchWithServedKeyboard();
        Dialog dialog = click(main.findViewById(R.id.apply_button));
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.dialog_download));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + SERVED_KEYBOARD + REFERRER, store.getDataString());
        assertFalse(dialog.isShowing());

        // The earlier dialog reference is reused, so a second apply must show the same dialog
        // instance again.
        click(main.findViewById(R.id.apply_button));
        click(dialog.findViewById(R.id.dialog_cancel));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void applyWithCachedKeyboardInstalledStartsItsThemeManager() {
        // Stopped so that no server answer overwrites the cached package name.
        ThemeServer.stop();
        prefs().edit().putString("new_keyboard_package_name_cache", "com.cached.keyboard").commit();
        install("com.cached.keyboard");
        MainActivity main = launch(launcherIntent());
        main.findViewById(R.id.apply_button).performClick();
        Intent apply = shadowOf(main).getNextStartedActivity();
        assertEquals("com.cached.keyboard.kbd.ThemeManagerNew", apply.getComponent().getClassName());
        assertEquals("com.cached.keyboard", apply.getComponent().getPackageName());
        assertEquals(main.getPackageName(), apply.getStringExtra("com.cached.keyboard.ApplyTheme"));
        // Comparing the whole flags value means NEW_TASK must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, apply.getFlags());
    }

    @Test
    public void failedRequestsLeaveDefaultKeyboardAndEmptyList() throws Exception {
        ThemeServer.stop();
        MainActivity main = launch(launcherIntent());
        // Half a second of real time lets the failing background requests end; idle then runs
        // their callbacks on the main thread.
        Thread.sleep(500);
        idle();
        assertEquals("", prefs().getString("new_keyboard_package_name_cache", ""));
        assertEquals(0, ((ListView) main.findViewById(R.id.online_theme_list)).getAdapter().getCount());
        Dialog dialog = click(main.findViewById(R.id.apply_button));
        click(dialog.findViewById(R.id.dialog_download));
        // With nothing cached, the download button falls back to a built-in keyboard package.
        assertEquals("market://details?id=com.kitkatandroid.keyboard" + REFERRER, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void servedTextThatIsNoPackageNameIsNeitherLinkedNorCached() throws Exception {
        ThemeServer.stop();
        // After ThemeServer is stopped, a bare server on loopback port 7080 answers the
        // package-name path with text that is no package name.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 7080), 0);
        server.createContext("/kk_theme_apply/package_name.php", exchange -> {
            byte[] body = "Service unavailable".getBytes();
            // Status 200 with a plain body, so only the content separates it from a good answer.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            MainActivity main = launch(launcherIntent());
            Thread.sleep(500);
            idle();
            assertEquals("", prefs().getString("new_keyboard_package_name_cache", ""));
            Dialog dialog = click(main.findViewById(R.id.apply_button));
            click(dialog.findViewById(R.id.dialog_download));
            assertEquals("market://details?id=com.kitkatandroid.keyboard" + REFERRER, shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            // Stopped in finally so the port is free for later tests even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void getMoreOpensPublisherSearchAndSurvivesNoStore() {
        MainActivity main = launch(launcherIntent());
        main.findViewById(R.id.get_more_button).performClick();
        assertEquals("market://search?q=pub:Sample Studio", shadowOf(main).getNextStartedActivity().getDataString());
        // From here on, unresolved intents throw ActivityNotFoundException, so the second click
        // passes only if the app catches it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.get_more_button).performClick();
    }

    @Test
    public void backWithoutKeyboardAsksThenExitsOnCancelOrBackKey() {
        MainActivity main = launch(launcherIntent());
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_download).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // Downloading leaves the activity running; only cancel finishes it.
        assertFalse(main.isFinishing());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(main.isFinishing());

        MainActivity other = launch(launcherIntent());
        other.onBackPressed();
        // Back on the dialog itself; after idle runs the queued main-thread work, the activity
        // must be finishing, as with cancel.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void backWithKeyboardInstalledExits() {
        // With the default keyboard installed, back finishes the activity at once.
        install("com.kitkatandroid.keyboard");
        MainActivity main = launch(launcherIntent());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareSendsTextNamingThisPackage() {
        MainActivity main = launch(launcherIntent());
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.menu_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));
    }

    @Test
    public void bootReminderShowsApplyDialogAndDeletesMarker() throws Exception {
        // Creates the marker file the app checks; a launch with the boot extra must show a dialog
        // and delete the file.
        File marker = new File(Environment.getExternalStorageDirectory().getPath(), "kk_theme_notification_shown");
        marker.getParentFile().mkdirs();
        assertTrue(marker.createNewFile());
        launch(launcherIntent().putExtra("intent_extras_boot_completed", true));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(marker.exists());
    }

    @Test
    public void bannerShowsOnlyWhenLoadedAndAnalyticsHearsOfResume() {
        MainActivity noFill = launch(launcherIntent());
        assertEquals(View.GONE, noFill.findViewById(R.id.mopub_banner_view).getVisibility());
        // ShadowLog keeps the log lines, so this checks that the Analytics tag got the resume
        // message.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("resume MainActivity")));

        MoPubView.testFill = true;
        MainActivity filled = launch(launcherIntent());
        assertEquals(View.VISIBLE, filled.findViewById(R.id.mopub_banner_view).getVisibility());
    }

    @Test
    public void adFreeMakesNoAds() {
        prefs().edit().putBoolean("ad_free", true).commit();
        MoPubView.testFill = true;
        // destroy runs after setup too, so the ad-free path must also tear down without errors,
        // and the banner stays gone although fill is on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().destroy().get();
        assertEquals(View.GONE, main.findViewById(R.id.mopub_banner_view).getVisibility());
    }
}
