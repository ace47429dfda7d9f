package ru.yandex.yandexcity.gui.searchbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.suggest.HistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SuggestAdapter2Test {
    @Test
    public void typedTextListsMatchingHistory() {
        Context context = RuntimeEnvironment.getApplication();
        MapKitFactory.initialize(context);
        MapKit mapKit = MapKitFactory.getInstance();
        HistoryManager history = mapKit.createHistoryManager(10);
        history.add("pizza");
        history.add("sushi");
        SuggestAdapter2 adapter = new SuggestAdapter2(context, mapKit, history);
        adapter.submitQuery("piz");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getCount());
        assertEquals("pizza", adapter.getSuggestItem(0).getSearchText());
    }
}
