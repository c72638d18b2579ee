/*
 * Runs the theme's main screen: a paged gallery of preview images, an apply button that passes
 * this package to an installed keyboard, and a list of other online themes that are not yet
 * installed. initViews wires the dialogs, buttons and pager, sets the keyboard package (a cached
 * value or the built-in default, then refreshed from the server) and posts message 0 to
 * messageHandler. That message starts the chain that loads the theme list: cached JSON first, then
 * a hash check, then a full fetch, each result ending in loadThemes. onCreate must call
 * setContentView before initViews and initAds, because both look up views from that layout.
 * Leaving the screen goes either through backDialog or through finishWithAd, which may show an
 * interstitial first.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.d.b.a_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydarex.emoji.keyboard.theme.adapter.OnlineThemeAdapter;
import com.sydarex.emoji.keyboard.theme.bean.OnlineThemeFromServer;
import com.sydarex.emoji.keyboard.theme.bean.OnlineThemeInfo;
import com.sydarex.emoji.keyboard.theme.utils.ImageLoader;
import com.sydarex.emoji.keyboard.theme.utils.ThemeUtils;
import com.sydarex.emoji.keyboard.theme.view.CirclePageIndicator;
import com.sydarex.emoji.keyboard.theme.view.ConfirmDialog;
import com.sydarex.emoji.keyboard.theme.view.JazzyViewPager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class MainActivity extends Activity implements ViewPager.OnPageChangeListener {
    /**
     * Accepts only names with at least two dot-separated segments, each starting with a letter:
     * "a.b_1" matches, while "keyboard", "1a.b" and any text with a trailing newline or space do
     * not. Server and cached values that fail this check are ignored.
     */
    private static final Pattern PACKAGE_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+");
    private Activity activity;
    private CirclePageIndicator pageIndicator;
    private JazzyViewPager previewPager;
    private ConfirmDialog applyDialog;
    private ConfirmDialog backDialog;
    /**
     * Package of the keyboard app that applies themes; the two class names below are always
     * derived from it, so all three must be set together.
     */
    private String keyboardPackageName;
    private String themeManagerClassName;
    private String applyThemeClassName;
    /**
     * Preview pages in display order; index 2 is laid out differently in
     * PreviewPagerAdapter.instantiateItem, and onPageScrolled relies on this length.
     */
    private int[] previewImages = {
            R.drawable.preview_1,
            R.drawable.preview_2,
            R.drawable.preview_img,
            R.drawable.preview_3,
            R.drawable.preview_4
    };
    private View getMoreButton;
    private AsyncHttpClient httpClient;
    /**
     * Themes shown in the online list; this same list object is passed to the adapter, so
     * loadThemes changes it in place rather than replacing it.
     */
    private List<OnlineThemeInfo> themes = new ArrayList<OnlineThemeInfo>();
    private OnlineThemeAdapter themeListAdapter;
    private PreviewPagerAdapter previewAdapter;
    private AnimatorSet animatorSet;
    private boolean initialized = false;

    // ads
    private MoPubInterstitial interstitialAd;
    /**
     * Both ad objects are created only in initAds, which runs only when the app is not ad-free.
     */
    private MoPubView bannerAd;

    public void initViews() {
        activity = this;

        String applyDescription = getString(R.string.confirm_dialog_description);
        String backDescription = getString(R.string.confirm_dialog_back_description);
        String applyCancel = getString(R.string.confirm_dialog_cancel);
        String backCancel = getString(R.string.confirm_dialog_back_cancel);

        // Shown when the keyboard app is missing; confirming opens a store search for the keyboard
        // package set through setPkgName.
        applyDialog = new ConfirmDialog(this, applyDescription, applyCancel);
        applyDialog.setClickListener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void onConfirm() {
                MarketUtils.openKeyboardSearch(activity, applyDialog.getKeyboardPkgSearch());
                applyDialog.dismiss();
            }

            @Override
            public void onCancel() {
                applyDialog.dismiss();
            }
        });

        backDialog = new ConfirmDialog(this, backDescription, backCancel);
        // Dismissing the back dialog with the system back key finishes the screen, the same as
        // pressing its cancel button.
        backDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                backDialog.dismiss();
                finishWithAd();
            }
        });
        backDialog.setClickListener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void onConfirm() {
                // Unlike applyDialog, confirming here leaves the dialog open, so the user returns
                // to it after the store search.
                MarketUtils.openKeyboardSearch(activity, backDialog.getKeyboardPkgSearch());
            }

            @Override
            public void onCancel() {
                backDialog.dismiss();
                finishWithAd();
            }
        });

        // Sets usable package values from the cache or the default first, so the apply button
        // works before the asynchronous request below returns or if it fails.
        loadPackageName();
        // fetch the current keyboard package name from the server
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get("http://www.keyboard-themes.example:7080/kk_theme_apply/package_name.php", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] body) {
                String new_keyboard_name = new String(body);
                // The raw response body must be exactly a package name; anything else leaves the
                // current values and the cache untouched.
                if (!PACKAGE_NAME.matcher(new_keyboard_name).matches()) {
                    return;
                }
                applyDialog.setPkgName(new_keyboard_name);
                backDialog.setPkgName(new_keyboard_name);
                keyboardPackageName = new_keyboard_name;
                // For a response "x.y", the target class becomes "x.y.kbd.ThemeManagerNew" and the
                // extra key becomes "x.y.ApplyTheme".
                themeManagerClassName = new_keyboard_name + ".kbd.ThemeManagerNew";
                applyThemeClassName = new_keyboard_name + ".ApplyTheme";
                // Cached so that the next launch's loadPackageName starts from this name.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("new_keyboard_package_name_cache", new_keyboard_name).commit();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] body, Throwable t) {
            }
        });

        Button apply_button = findViewById(R.id.apply_button);
        apply_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the keyboard is installed, its theme manager is launched with this app's
                // package name as the extra value, under the key derived from the keyboard
                // package.
                if (ThemeUtils.isPackageInstalled(activity, keyboardPackageName)) {
                    Intent intent = new Intent();
                    intent.setClassName(keyboardPackageName, themeManagerClassName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(applyThemeClassName, getPackageName());
                    startActivity(intent);
                } else {
                    applyDialog.show();
                }
            }
        });

        getMoreButton = findViewById(R.id.get_more_button);
        getMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browseIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:Sample Studio"));
                try {
                    // Starting the activity throws ActivityNotFoundException when no installed app
                    // handles market: links; the exception is only logged.
                    startActivity(browseIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        previewPager = findViewById(R.id.preview_pager);
        previewAdapter = new PreviewPagerAdapter();
        previewPager.setAdapter(previewAdapter);
        previewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);

        pageIndicator = findViewById(R.id.circle_page_indicator);
        pageIndicator.setViewPager(previewPager);
        // The listener goes on the indicator, which reports the pager's scroll events back to
        // onPageScrolled.
        pageIndicator.setOnPageChangeListener(this);

        ImageLoader.init(this);
        themeListAdapter = new OnlineThemeAdapter();
        themeListAdapter.setData(this, themes);
        ((ListView) findViewById(R.id.online_theme_list)).setAdapter(themeListAdapter);
        // Starts the theme-list loading chain in messageHandler with step 0.
        messageHandler.sendEmptyMessage(0);

        animatorSet = new AnimatorSet();
    }

    private void loadPackageName() {
        // Reads the name cached by the server request in initViews; an empty or malformed value
        // falls back to the built-in default keyboard package and its two fixed class names.
        String new_keyboard_package_name = PreferenceManager.getDefaultSharedPreferences(activity).getString("new_keyboard_package_name_cache", "");
        if (!TextUtils.isEmpty(new_keyboard_package_name) && PACKAGE_NAME.matcher(new_keyboard_package_name).matches()) {
            applyDialog.setPkgName(new_keyboard_package_name);
            backDialog.setPkgName(new_keyboard_package_name);
            keyboardPackageName = new_keyboard_package_name;
            themeManagerClassName = new_keyboard_package_name + ".kbd.ThemeManagerNew";
            applyThemeClassName = new_keyboard_package_name + ".ApplyTheme";
        } else {
            keyboardPackageName = "com.kitkatandroid.keyboard";
            themeManagerClassName = "com.kitkatandroid.keyboard.kbd.ThemeManagerNew";
            applyThemeClassName = "com.kitkatandroid.keyboard.ApplyTheme";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash screen is started on top of this activity, which still builds its layout
        // underneath.
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        setContentView(R.layout.main);
        initViews();

        a_2.a().a(this);

        if (!ThemeUtils.isAdFree(this)) {
            initAds();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.d.a.b.b(this);
        // A launch that carries the boot-completed extra opens the apply prompt on each resume,
        // whether or not the keyboard is installed.
        if (getIntent().getBooleanExtra("intent_extras_boot_completed", false)) {
            applyDialog.show();
        }

        // Deletes the marker file in external storage root on each resume; delete simply returns
        // false when the file is absent.
        File notification_shown_file = new File(Environment.getExternalStorageDirectory().getPath(), "kk_theme_notification_shown");
        notification_shown_file.delete();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.d.a.b.a(this);
    }

    @Override
    public void onBackPressed() {
        // Also checks the built-in default package, so the back dialog appears only when neither
        // the configured keyboard nor the default one is installed.
        if (ThemeUtils.isPackageInstalled(activity, keyboardPackageName) || ThemeUtils.isPackageInstalled(activity, "com.kitkatandroid.keyboard")) {
            finishWithAd();
        } else {
            backDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        if (!ThemeUtils.isAdFree(this)) {
            interstitialAd.destroy();
            bannerAd.destroy();
        }
        // Drops any pending steps of the loading chain so they do not run after the activity is
        // gone.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.menu_share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The share text resource receives this app's package name as its format argument.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.action_share_text, getPackageName()));
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.action_share_title)));

                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Created on the main thread during construction, so every step and every HTTP result posted
     * here runs on the UI thread. Steps are as follows: 0 reads the cache, 1 checks the hash, 2
     * fetches the list, 3 and 4 report errors, 5 loads a fetched list, and 6 compares hashes.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    String cache = PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_online_theme_key_cache", "");
                    if (!TextUtils.isEmpty(cache)) {
                        // Cached themes are shown at once; step 1 then only refetches the list if
                        // the server's hash has changed.
                        loadThemes(cache);
                        sendEmptyMessage(1);
                    } else {
                        sendEmptyMessage(2);
                    }
                    break;

                case 1: // get hash code
                    if (ThemeUtils.isNetworkAvailable(activity)) {
                        httpClient = new AsyncHttpClient();
                        httpClient.get("http://www.keyboard-themes.example:7080/kk_online_themes/themes.php?hash=true",
                                new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                messageHandler.sendMessage(messageHandler.obtainMessage(6, new String(responseBody)));
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // Failures post step 4 without an object, so step 4 shows nothing
                                // for them.
                                messageHandler.sendEmptyMessage(4);
                            }
                        });
                    } else {
                        sendEmptyMessage(3);
                    }
                    break;

                case 2:
                    if (ThemeUtils.isNetworkAvailable(activity)) {
                        // Reuses the client that step 1 may already have created.
                        if (httpClient == null) {
                            httpClient = new AsyncHttpClient();
                        }
                        RequestParams httpParams = new RequestParams();
                        httpParams.put("from", 1);
                        // Requests the first page of themes, starting at 1 and taking 20 entries.
                        httpParams.put("number", 20);
                        httpClient.get("http://www.keyboard-themes.example:7080/kk_online_themes/themes.php?",
                                        httpParams, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                messageHandler.sendMessage(messageHandler.obtainMessage(5, new String(responseBody)));
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                messageHandler.sendEmptyMessage(4);
                            }
                        });
                    } else {
                        sendEmptyMessage(3);
                    }
                    break;

                case 3:
                    Toast.makeText(activity, R.string.net_unavailable, Toast.LENGTH_SHORT).show();
                    break;

                case 4:
                    if (message.obj != null) {
                        Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 5:
                    loadThemes(message.obj.toString());
                    break;

                case 6:
                    String hash = message.obj.toString();
                    // Only a hash different from the stored one (empty on first run) triggers a
                    // full fetch; the new hash is stored right after step 2 is posted.
                    if (!hash.equals(PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_online_themes_hash_code", ""))) {
                        sendEmptyMessage(2);
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_online_themes_hash_code", hash).apply();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void loadThemes(String json) {
        OnlineThemeFromServer themeFromServer;
        try {
            // Any parse error is logged and treated as no result, so the current list stays as it
            // was.
            themeFromServer = new Gson().fromJson(json, new TypeToken<OnlineThemeFromServer>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            themeFromServer = null;
        }
        // The raw JSON is cached even when parsing failed or produced no themes.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("pref_online_theme_key_cache", json).commit();
        if (themeFromServer != null && themeFromServer.themes != null) {
            themes.clear();
            for (OnlineThemeInfo theme : themeFromServer.themes) {
                // Themes whose package is already installed are left out of the list.
                if (!ThemeUtils.isPackageInstalled(this, theme.package_name)) {
                    themes.add(theme);
                }
            }
            themeListAdapter.notifyDataSetChanged();
            if (previewAdapter != null) {
                previewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds one ImageView per entry of previewImages and registers each with the JazzyViewPager
     * so that destroyItem can find it again by position.
     */
    class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return previewImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = null;
            // Positions at or past the count return null instead of a view.
            if (position < getCount()) {
                imageView = new ImageView(activity);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setImageResource(previewImages[position]);
                // The third image is fitted inside a 20 dp padding; every other page uses
                // CENTER_INSIDE with no padding.
                if (position == 2) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setPadding(ThemeUtils.dpToPx(getResources(), 20), ThemeUtils.dpToPx(getResources(), 20),
                            ThemeUtils.dpToPx(getResources(), 20), ThemeUtils.dpToPx(getResources(), 20));
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
                imageView.setLayoutParams(params);
                container.addView(imageView);
                previewPager.setObjectForPosition(imageView, position);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks the view up by position through the pager rather than using the object
            // argument.
            container.removeView(previewPager.findViewFromObject(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and rebuild every page on each
            // notifyDataSetChanged, such as the one loadThemes issues.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 70% of the pager's width, so part of the next page stays visible.
            return 0.7f;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // With five images, scrolling past halfway from page 3 toward page 4 moves the indicator
        // straight to the last dot with zero offset.
        if (position == previewImages.length - 2 && positionOffset > 0.5f) {
            pageIndicator.setCurrentPage(previewImages.length - 1);
            pageIndicator.setPageOffset(0);
        }
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    // ads
    public void finishWithAd() {
        // The interstitial is shown only if it has already loaded; otherwise the screen finishes
        // without an ad.
        if (!ThemeUtils.isAdFree(this)) {
            if (interstitialAd.isReady()) {
                interstitialAd.show();
            }
        }
        // Calls the superclass directly, which finishes the activity without the
        // installed-keyboard check in onBackPressed.
        super.onBackPressed();
    }

    private void initAds() {
        interstitialAd = new MoPubInterstitial(this, getString(R.string.mopub_out_interstital_ad_id));
        // Clicking or dismissing the interstitial finishes the activity; the loaded, failed and
        // shown callbacks do nothing.
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {

            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                MainActivity.this.finish();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                MainActivity.this.finish();
            }
        });
        // Loads the interstitial in advance so that finishWithAd can check isReady when the user
        // leaves.
        interstitialAd.load();

        bannerAd = findViewById(R.id.mopub_banner_view);
        bannerAd.setAdUnitId(getString(R.string.mopub_banner_ad_id));
        // The banner is made visible once an ad loads; load failures are only logged under the tag
        // "MoPub".
        bannerAd.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                Log.d("MoPub", "Banner error: " + moPubErrorCode.toString());
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {

            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {

            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {

            }
        });
        bannerAd.loadAd();
    }
}
