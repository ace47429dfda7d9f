/*
 * Exercises MapKit search, reverse geocoding, URI resolving, GeoObject serialization, search
 * history and reviews. Each listener appends its response or error to the shared answers list, and
 * answer() idles the main looper and then removes the newest entry. The value is cast to whatever
 * the caller assigns it to, so an error arriving where a response is expected fails with a
 * ClassCastException rather than an assertion. Only the last entry is removed, so anything left
 * from an earlier call stays in the list.
 */
package com.yandex.mapkit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.reviews.*;
import com.yandex.mapkit.search.*;
import com.yandex.mapkit.suggest.HistoryItem;
import com.yandex.mapkit.suggest.HistoryManager;
import com.yandex.runtime.auth.Account;
import com.yandex.runtime.auth.TokenListener;
import com.yandex.runtime.bindings.Serialization;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapKitBackendsTest {
    private MapKit mapKit;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        MapKitFactory.initialize(RuntimeEnvironment.getApplication());
        mapKit = MapKitFactory.getInstance();
    }

    private final Session.SearchListener searchListener = new Session.SearchListener() {
        public void onSearchResponse(Response response) {
            answers.add(response);
        }

        public void onSearchError(com.yandex.runtime.Error error) {
            answers.add(error);
        }
    };

    /**
     * remove(size - 1) throws IndexOutOfBoundsException if no answer was posted while the looper
     * idled.
     */
    private <T> T answer() {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) answers.remove(answers.size() - 1);
    }

    /**
     * Unwraps the response's collection children into their GeoObjects in the order given.
     */
    private static List<GeoObject> objects(Response response) {
        List<GeoObject> list = new ArrayList<>();
        for (GeoObjectCollection.Item item : response.getCollection().getChildren()) {
            list.add(item.getObj());
        }
        return list;
    }

    @Test
    public void searchInBoxReturnsOnlyObjectsInsideAndPages() {
        BoundingBox box = new BoundingBox(new Point(55.74, 37.58), new Point(55.77, 37.64));
        SearchOptions options = new SearchOptions();
        // Page size 4, but the first page is asserted to hold 3 objects while found is above 3, so
        // further pages must follow.
        options.setResultPageSize(4);
        Session session = mapKit.createSearchManager().submit("", box, options, searchListener);
        Response first = answer();
        int found = first.getMetadata().getFound();
        Set<String> names = new HashSet<>();
        List<GeoObject> all = new ArrayList<>(objects(first));
        assertEquals(3, all.size());
        // Fetches pages until the session reports none left, adding each page's objects, so the
        // total can be compared with found.
        while (session.hasNextPage()) {
            session.fetchNextPage(searchListener);
            all.addAll(objects((Response) answer()));
        }
        assertTrue(found > 3);
        assertEquals(found, all.size());
        // Every object must lie inside the box, bounds included, and no name may repeat across
        // pages.
        for (GeoObject o : all) {
            Point p = o.getGeometry().get(0).getPoint();
            assertTrue(o.getName(), p.getLatitude() >= 55.74 && p.getLatitude() <= 55.77 && p.getLongitude() >= 37.58 && p.getLongitude() <= 37.64);
            assertTrue(names.add(o.getName()));
        }
        assertFalse(names.contains("Fuel Point"));
    }

    @Test
    public void whatIsHereFindsNearestAddressWithinReachOnly() {
        mapKit.createSearchManager().submit(new Point(59.9351, 30.3255), new SearchOptions(), searchListener);
        GeoObject here = objects((Response) answer()).get(0);
        assertEquals("Nevsky Prospect, 28", here.getName());
        assertNotNull(here.getMetadataContainer().getItem(ToponymObjectMetadata.class));
        // A point with no address within reach must give an empty result instead of a far-off
        // address.
        mapKit.createSearchManager().submit(new Point(53.2, 34.4), new SearchOptions(), searchListener);
        assertTrue(objects((Response) answer()).isEmpty());
    }

    @Test
    public void geoObjectSurvivesSerialization() {
        SearchOptions options = new SearchOptions();
        // Asks for the rating snippet, so the rating metadata is there to survive the round trip.
        options.setSnippets(Snippet.BUSINESS_RATING.value);
        mapKit.createSearchManager().resolveURI("ymapsbm1://org?oid=1002", options, searchListener);
        GeoObject original = objects((Response) answer()).get(0);
        ByteBuffer buffer = Serialization.serialize(original);
        // Only the bytes up to the buffer's position hold the serialized object, so the array is
        // cut there before reading it back.
        GeoObject copy = Serialization.deserialize(ByteBuffer.wrap(Arrays.copyOf(buffer.array(), buffer.position())), GeoObject.class);
        BusinessObjectMetadata business = copy.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        assertEquals("Samovar House", copy.getName());
        assertEquals("1002", business.getOid());
        assertEquals("+7 495 100-10-02", business.getPhones().get(0).getFormattedNumber());
        assertEquals(9.1f, copy.getMetadataContainer().getItem(BusinessRatingObjectMetadata.class).getScore(), 0.001f);
    }

    @Test
    public void historyLimitZeroSelectsAll() {
        HistoryManager history = mapKit.createHistoryManager(100);
        history.add("pharmacy");
        history.add("cafe");
        history.add("cinema");
        // A limit of 0 must return every item, newest first.
        history.selectRecent(0, new HistoryManager.HistoryListener() {
            public void onHistoryResponse(List<HistoryItem> items) {
                answers.add(items);
            }

            public void onHistoryError(com.yandex.runtime.Error error) {
            }
        });
        List<HistoryItem> items = answer();
        assertEquals(Arrays.asList("cinema", "cafe", "pharmacy"),
                Arrays.asList(items.get(0).getText(), items.get(1).getText(), items.get(2).getText()));
    }

    @Test
    public void writtenReviewIsListed() {
        // The uid set here is the author name the listed review must show.
        mapKit.setAccount(new Account() {
            public String uid() {
                return "tester";
            }

            public void requestToken(TokenListener listener) {
            }

            public void invalidateToken(String token) {
            }
        });
        ReviewsManager reviews = mapKit.createReviewsManager();
        ReviewsEntrySession.EntryListener listener = new ReviewsEntrySession.EntryListener() {
            public void onReviewsEntryReceived(ReviewsEntry entry) {
                answers.add(entry);
            }

            public void onReviewsEntryError(com.yandex.runtime.Error error) {
                answers.add(error);
            }
        };
        reviews.reviewTemplate("1005", listener);
        ReviewsEntry template = answer();
        // A fresh template has no id yet.
        assertNull(template.getAtomEntry().getId());
        ReviewSpecificEntry content = template.getContent();
        // Keeps the template's business id, tag and status and sets the text, score and vote.
        reviews.update(new ReviewsEntry(template.getAtomEntry(), new ReviewSpecificEntry(content.getBusinessId(), "Fine pasta", null,
                5.0f, 0, 0, Vote.POSITIVE, content.getTag(), content.getStatus())), listener);
        // The update's answer is popped so it does not mix with the feed that follows.
        answer();
        reviews.reviews("1005").fetchNextPage(new ReviewSession.ReviewListener() {
            public void onReviewsFeedReceived(ReviewsFeed feed) {
                answers.add(feed);
            }

            public void onReviewsFeedError(com.yandex.runtime.Error error) {
            }
        });
        // The first entry of the first page is expected to be the review just written.
        ReviewsEntry first = ((ReviewsFeed) answer()).getEntries().get(0);
        assertEquals("tester", first.getAtomEntry().getAuthor().getName());
        assertEquals("Fine pasta", first.getContent().getDescriptionText());
    }
}
