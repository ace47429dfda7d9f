/*
 * Exercises the search bar widget inside a bare Robolectric activity, with a real MapKit instance
 * and a search history manager shared by the bar and the test. setUp builds the bar from its
 * layout, attaches it to the activity, and calls init before setListener. The listener records
 * only the queries passed to onSuggestSelected. The first test drives an IME search and reads the
 * suggestions back; the second builds a suggest element directly and checks how its highlights are
 * styled.
 */
package ru.yandex.yandexcity.gui.searchbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.suggest.Element;
import com.yandex.mapkit.suggest.Highlight;
import com.yandex.mapkit.suggest.HistoryManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.yandex.yandexcity.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchBarTest {
    /**
     * Collects every query the bar reports through onSuggestSelected; the other two callbacks are
     * empty, so only submitted searches show up here.
     */
    private final List<String> submitted = new ArrayList<>();
    private SearchBar bar;
    private HistoryManager history;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MapKitFactory.initialize(activity);
        MapKit mapKit = MapKitFactory.getInstance();
        history = mapKit.createHistoryManager(10);
        bar = (SearchBar) View.inflate(activity, R.layout.search_bar_view, null);
        activity.setContentView(bar);
        bar.init(mapKit, history);
        bar.setListener(new SearchBarListener() {
            public void onSearchStarted() {
            }

            public void onSearchQuery(String query) {
            }

            public void onSuggestSelected(String query) {
                submitted.add(query);
            }
        });
    }

    @Test
    public void searchActionSubmitsTheQueryAndKeepsItInHistory() {
        bar.getEditText().setText("pizza");
        // The search action alone must report the query exactly once, which the next assertion
        // checks as a one-item list.
        bar.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Collections.singletonList("pizza"), submitted);
        bar.getEditText().setText("piz");
        // Suggestions arrive through posted main-looper work, so the looper must run before the
        // first item can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // "piz" is a prefix of the earlier query, so the submitted "pizza" is expected as
        // suggestion 0, coming from the history manager.
        assertEquals("pizza", bar.getSuggestController().getSuggestItem(0).getSearchText());
    }

    @Test
    public void everyHighlightOfASuggestIsBold() {
        Element element = new Element(Element.Type.BUSINESS, "Cafe and cake", "Cafe and cake", null,
                Arrays.asList(new Highlight(0, 3), new Highlight(9, 12)), false);
        // Highlights (0, 3) and (9, 12) cover "Caf" and "cak"; each must become its own StyleSpan,
        // hence a count of exactly 2.
        Spanned text = (Spanned) new ElementSuggest(element, bar.getResources()).getDisplayText();
        assertEquals(2, text.getSpans(0, text.length(), StyleSpan.class).length);
    }
}
