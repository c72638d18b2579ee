/*
 * Runs the app end to end like a launch and reports what it shows. MainActivity starts from the
 * launcher intent, then the SplashActivity it asked for is built and printed as a text tree of
 * visible views. Once the splash has closed and the list has rows, the main screen is printed
 * again and drawn to a PNG file.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does (README: the start command): the launcher activity, the splash
 * it starts, then prints what the main screen shows and saves a picture of it under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        final MainActivity main = launch(launcherIntent());
        // Built from the intent MainActivity started, so the splash gets the same extras.
        final ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        print("splash screen", splash.get());
        final ListView list = (ListView) main.findViewById(R.id.online_theme_list);
        // Allows up to 15 s for the splash to finish and the theme list to show rows.
        waitFor(() -> splash.get().isFinishing() && list.getChildCount() > 0, 15000);
        // Takes the finished splash through its remaining lifecycle steps.
        splash.pause().stop().destroy();
        // Gives the icons time to load before printing and drawing.
        Thread.sleep(1000);
        idle();
        print("main screen", main);

        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this drawing produce real pixels; the file path below is
        // relative to the working directory.
        decor.draw(new Canvas(bitmap));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the main screen: " + file.getAbsolutePath());
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Button extends TextView, so buttons are caught here and marked.
            System.out.println(indent + (view instanceof Button ? "[button] " : "") + ((TextView) view).getText());
        } else if (view instanceof ViewPager) {
            System.out.println(indent + "preview pager of " + ((ViewPager) view).getAdapter().getCount() + " pages");
        } else if (view instanceof ListView) {
            System.out.println(indent + "list of " + ((ListView) view).getAdapter().getCount() + " rows:");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // List rows get a dash prefix; other children keep the parent's indent, so only
                // lists deepen the tree.
                print(((ViewGroup) view).getChildAt(i), view instanceof ListView ? indent + "  - " : indent);
            }
        }
    }
}
