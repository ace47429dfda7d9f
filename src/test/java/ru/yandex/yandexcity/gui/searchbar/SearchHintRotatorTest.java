/*
 * Checks that the rotating hint on an edit field moves from a default hint to one tied to the city
 * of a given map point. The rotator sets a hint as soon as it is constructed. The new point shows
 * only after onPointChanged is followed by showNextHint.
 */
package ru.yandex.yandexcity.gui.searchbar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import com.yandex.mapkit.geometry.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchHintRotatorTest {
    @Test
    public void hintsFollowTheCityOfTheLocation() {
        Context context = RuntimeEnvironment.getApplication();
        EditText edit = new EditText(context);
        SearchHintRotator rotator = new SearchHintRotator(context, edit);
        // Before any point is known, the constructor has already placed this hint.
        assertEquals("e.g. shoes", edit.getHint().toString());
        rotator.onPointChanged(new Point(55.75, 37.62));
        rotator.showNextHint();
        assertEquals("e.g. sushi", edit.getHint().toString());
    }
}
