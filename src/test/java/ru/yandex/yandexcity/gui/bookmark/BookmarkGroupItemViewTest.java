/*
 * Inflates one bookmark-group row, binds a fresh PlaceInfo given only a title, and checks the
 * collapsed title and the count line. It then checks that expanding swaps the collapsed content
 * for the expanded content.
 */
package ru.yandex.yandexcity.gui.bookmark;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.place.PlaceInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookmarkGroupItemViewTest {
    @Test
    public void rowShowsTheGroupAndExpands() {
        Context context = RuntimeEnvironment.getApplication();
        BookmarkGroupItemView row = (BookmarkGroupItemView) View.inflate(context, R.layout.bookmark_group_item_view, null);
        PlaceInfo group = new PlaceInfo();
        group.setTitle("Cafes");
        row.bind(group);
        assertEquals("Cafes", ((TextView) row.findViewById(R.id.group_collapsed_title)).getText().toString());
        // The group was given a title and nothing else, so the count line reads zero places.
        assertEquals("0 places", ((TextView) row.findViewById(R.id.group_item_count)).getText().toString());
        // Visibility is read right after setExpanded with no looper idling, so with these
        // arguments the swap must be applied synchronously.
        row.setExpanded(true, false);
        assertEquals(View.VISIBLE, row.findViewById(R.id.group_expanded_content).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.group_collapsed_content).getVisibility());
    }
}
