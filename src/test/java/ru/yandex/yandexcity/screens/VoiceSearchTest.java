/*
 * Checks voice input. say() sets the Recognizer.MICROPHONE system property to the words, taps the
 * current screen's mic and checks that RecognizerActivity was started for a result; it then runs
 * that activity and hands its result code and intent back to MainActivity. The test speaks twice,
 * starting from the main screen, and expects a results list whose query field holds the first
 * phrase and then both phrases joined by a space.
 */
package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;


import java.time.Duration;

import localserver.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import ru.yandex.speechkit.Recognizer;
import ru.yandex.speechkit.gui.RecognizerActivity;
import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the screen's mic, lets the recognizer hear the words and hands its result back to the app. */
    private static Fragment say(MainActivity main, String words) {
        // Set before the mic tap so the value is already in place when the recognizer activity is
        // built a few lines below.
        System.setProperty(Recognizer.MICROPHONE, words);
        main.getFragmentNavigator().getCurrentFragment().getView().findViewById(R.id.btn_mic).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The app must start the recognizer with request code 1221.
        assertEquals(1221, started.requestCode);
        Activity recognizer = Robolectric.buildActivity(RecognizerActivity.class, started.intent).setup().get();
        idle();
        // receiveResult matches the earlier started intent to its request, so MainActivity gets
        // the result under that same request code.
        shadowOf(main).receiveResult(started.intent, shadowOf(recognizer).getResultCode(), shadowOf(recognizer).getResultIntent());
        idle();
        return main.getFragmentNavigator().getCurrentFragment();
    }

    @Test
    public void spokenTextSearchesFromMainScreenAndAddsToResultsQuery() throws Exception {
        // Servers start inside this test, as the class has no @BeforeClass setup.
        LocalServers.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        Fragment results = say(main, "cafe");
        assertTrue(results instanceof SearchListFragment);
        assertEquals("cafe", ((EditText) results.getView().findViewById(R.id.edit_text)).getText().toString());
        // Spoken from the results screen, the second phrase is appended to the existing query
        // rather than replacing it.
        results = say(main, "house");
        assertEquals("cafe house", ((EditText) results.getView().findViewById(R.id.edit_text)).getText().toString());
    }
}
