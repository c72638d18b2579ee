/*
 * Stand-in for the analytics service the app calls under this hidden name: logs each call.
 */
package com.d.a;

import android.content.Context;
import android.util.Log;

public class b {
    public static void b(Context context) {
        Log.d("Analytics", "resume " + context.getClass().getSimpleName());
    }

    public static void a(Context context) {
        Log.d("Analytics", "pause " + context.getClass().getSimpleName());
    }
}
