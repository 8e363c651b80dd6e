/*
 * A single loop polls every 50 ms. An intent naming this package is built into the current screen
 * and pushes the deadline 5 s further, intents for other packages are ignored, and the looper is
 * idled so that delayed starts fire. The output comes from the last screen's decor view:
 * printTexts walks it depth first, and the bitmap is drawn at the view's laid-out size.
 */
package com.mivirix.placesnearby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import places.PlacesService;

/**
 * The start, not a test (surefire's default names leave it out): launches the app from the
 * launcher under Robolectric, starts each activity it asks for as Android would, lets the splash
 * pass (each screen gets 5 s once it is up), then prints the screen it reached and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        PlacesService.start();
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted as in AppTest, before the first screen starts.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Intents into other packages, such as store or share links, are skipped, and the
            // current screen stays.
            if (intent != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                end = System.currentTimeMillis() + 5000;
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Pops the current screen's next request, which is null when it started nothing, so
            // only the deadline can end the loop.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // Native graphics mode makes draw render real pixels into this ARGB bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    static void printTexts(View view) {
        // Only shown, non-empty text views print, buttons included because they extend TextView.
        if (view instanceof android.widget.TextView && view.isShown() && ((android.widget.TextView) view).length() > 0) {
            System.out.println("  " + ((android.widget.TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
