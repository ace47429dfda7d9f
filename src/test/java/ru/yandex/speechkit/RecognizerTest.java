/*
 * Sets the Recognizer.MICROPHONE system property to a phrase, launches RecognizerActivity with a
 * language and model, and advances the main looper 2 s of simulated time. The activity must then
 * finish with RESULT_OK and the phrase as EXTRA_RESULT. The property is set for the whole process
 * and is not cleared afterwards.
 */
package ru.yandex.speechkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import ru.yandex.speechkit.gui.RecognizerActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecognizerTest {
    @Test
    public void recognizerActivityReturnsMicrophoneText() {
        System.setProperty(Recognizer.MICROPHONE, "coffee nearby");
        Intent intent = new Intent().putExtra(RecognizerActivity.EXTRA_LANGUAGE, "ru-RU").putExtra(RecognizerActivity.EXTRA_MODEL, "general");
        RecognizerActivity activity = Robolectric.buildActivity(RecognizerActivity.class, intent).setup().get();
        // idleFor moves the looper clock forward, so delayed work within 2 s also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(RecognizerActivity.RESULT_OK, shadow.getResultCode());
        assertEquals("coffee nearby", shadow.getResultIntent().getStringExtra(RecognizerActivity.EXTRA_RESULT));
    }
}
