/*
 * Stand-in for the analytics service's agent the app calls under this hidden name: logs each call.
 */
package com.d.b;

import android.app.Activity;
import android.util.Log;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Activity activity) {
        Log.d("Analytics", "start " + activity.getClass().getSimpleName());
    }
}
