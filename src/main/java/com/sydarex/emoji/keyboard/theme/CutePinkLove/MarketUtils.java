package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class MarketUtils {

    /**
     * Opens the store link; without a store app nothing happens.
     */
    public static void openKeyboardSearch(Activity activity, String link) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
