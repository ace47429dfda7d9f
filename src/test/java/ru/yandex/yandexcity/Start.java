/*
 * Boots the whole app under Robolectric with native graphics, lets it settle, then dumps the
 * screen both as text and as a PNG image. start() starts the local servers before building
 * MainActivity, so requests made during the activity's setup have somewhere to go. It then runs
 * the main looper for a stretch of simulated time before reading any views. printTexts walks the
 * decor view tree depth-first in child order and skips any subtree that is not shown.
 */
package ru.yandex.yandexcity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

import com.yandex.auth.server.SignInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import localserver.LocalServers;

/**
 * The start: the local stand-in servers, the Application, then MainActivity (optionally opened by the deep link in -Dstart.uri),
 * prints the visible texts and writes target/screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        LocalServers.start();
        SignInServer.start();
        String uri = System.getProperty("start.uri", "");
        Intent intent = uri.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setClass makes the intent explicit, so it reaches MainActivity whatever URI it carries.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs every main-looper task due within three seconds of simulated time, so delayed posts
        // land before the screen is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View root = activity.getWindow().getDecorView();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Screen: " + activity.getFragmentNavigator().getCurrentFragment());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream cannot open.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so returning here prunes
        // the whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so blank input fields still print their
            // placeholder; a null or empty hint prints nothing.
            CharSequence s = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (s != null && s.length() > 0) {
                System.out.println("  " + s);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
