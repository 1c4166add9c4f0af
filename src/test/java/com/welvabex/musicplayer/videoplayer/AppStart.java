/*
 * Runs the app as a launcher would, twice in one application instance. The first run is the first
 * launch and the second is the later one. Each run resolves the launcher activity from the
 * manifest, shows the splash, and presses its start button if there is one. It then lets the main
 * looper run until the splash starts the next activity, builds that activity from the recorded
 * intent, and shows it. show prints the visible texts depth-first and saves a PNG of the window.
 */
package com.welvabex.musicplayer.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app from its manifest under Robolectric, through the
 * splash into the main screen, on a first and on a later launch. It prints each screen's visible
 * texts and writes a screenshot of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + StandInServer.start());
        launch("first");
        // The second run uses the same application object as the first, which is what makes it a
        // later launch.
        launch("later");
    }

    private void launch(String name) throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The launcher activity is resolved from the manifest rather than named, so the run
        // follows whatever the manifest declares.
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        Activity splash = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        show(name + " launch, splash", splash, "target/start-" + name + "-splash.png");
        View start = splash.findViewById(R.id.btn_start);
        // A later launch may not show the button, so it is clicked only when present.
        if (start != null) {
            start.performClick();
        }
        // The looper must run long enough for the splash to start the next activity, because the
        // intent is read right after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records started intents, so the next activity is built and set up by
        // hand from the recorded one.
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show(name + " launch, main screen", main, "target/start-" + name + "-main.png");
    }

    private static void show(String title, Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        // Width and height are at least 1, because Bitmap.createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, so only texts on screen are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
