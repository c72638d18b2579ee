/*
 * Tests of the online theme list on the main screen: rows served by the local ThemeServer with
 * installed themes left out, the cached list shown first and replaced when the stored hash
 * differs, the cache plus a toast when offline, an unreadable cache, and a recycled row that must
 * not take a late picture.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydarex.emoji.keyboard.theme.adapter.OnlineThemeAdapter;
import com.sydarex.emoji.keyboard.theme.bean.OnlineThemeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OnlineThemesTest extends AppTestBase {
    private static final String ICON = "http://www.keyboard-themes.example:7080/kk_online_themes/icons/1.png";
    /**
     * A cache in the server's JSON shape holding one theme.
     */
    private static final String CACHED = "{\"themes\":[{\"package_name\":\"x.old\",\"title\":\"Old Theme\",\"icon\":\"" + ICON + "\"}]}";

    private static ListView list(MainActivity main) {
        return (ListView) main.findViewById(R.id.online_theme_list);
    }

    private static String title(ListView list, int row) {
        return ((OnlineThemeInfo) list.getAdapter().getItem(row)).title;
    }

    private static int iconWidth(ImageView image) {
        // Width of the loaded bitmap, or 0 while the image holds no bitmap drawable.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    private static void noNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ThemeUtils.isNetworkAvailable return false.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void rowsShowServedThemesAndIconsLeavingInstalledOnesOut() throws Exception {
        // The installed package is expected among the served themes, so only two rows remain.
        install("com.sydarex.emoji.keyboard.theme.PurpleStar");
        ListView list = list(launch(launcherIntent()));
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Blue Ocean", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Night Sky", title(list, 1));
        ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.theme_preview);
        // The icon loads in the background, so the test waits for a bitmap 120 px wide.
        waitFor(() -> iconWidth(icon) == 120);
    }

    @Test
    public void cachedListShowsAtOnceAndChangedHashRefetches() throws Exception {
        prefs().edit().putString("pref_online_theme_key_cache", CACHED).putString("pref_online_themes_hash_code", "stale").commit();
        // Created but not started, so the observer below is in place before the list is first
        // filled.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcherIntent()).create();
        ListView list = list(controller.get());
        List<String> shown = new ArrayList<String>();
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                shown.add(title(list, 0));
            }
        });
        controller.start().postCreate(null).resume().visible();
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Exactly two notifications: first the cached list, then the server's list, whose first
        // title differs.
        assertEquals(Arrays.asList("Old Theme", "Blue Ocean"), shown);
        // The stale hash must be replaced by a 64-character value.
        assertEquals(64, prefs().getString("pref_online_themes_hash_code", "").length());
    }

    @Test
    public void noNetworkShowsCacheAndToast() {
        noNetwork();
        prefs().edit().putString("pref_online_theme_key_cache", CACHED).commit();
        ListView list = list(launch(launcherIntent()));
        assertEquals("Old Theme", title(list, 0));
        assertEquals("Network unavailable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableCacheLeavesListEmpty() {
        noNetwork();
        // Text that is not JSON must be dropped quietly, leaving zero rows.
        prefs().edit().putString("pref_online_theme_key_cache", "<html>").commit();
        assertEquals(0, list(launch(launcherIntent())).getAdapter().getCount());
    }

    @Test
    public void recycledRowKeepsItsOwnPicture() throws Exception {
        MainActivity main = launch(launcherIntent());
        OnlineThemeInfo first = new OnlineThemeInfo();
        first.icon = "http://localhost:7080/kk_online_themes/icons/2.png";
        OnlineThemeInfo second = new OnlineThemeInfo();
        second.icon = "";
        OnlineThemeAdapter adapter = new OnlineThemeAdapter();
        adapter.setData(main, Arrays.asList(first, second));
        // Row 0's view is passed back as the convert view for row 1, whose icon is empty.
        ImageView image = (ImageView) adapter.getView(1, adapter.getView(0, null, list(main)), list(main)).findViewById(R.id.theme_preview);
        Thread.sleep(1000);
        idle();
        // A second after row 0's download started, the reused image must still hold no bitmap, so
        // the earlier request's picture never lands in the recycled row.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
