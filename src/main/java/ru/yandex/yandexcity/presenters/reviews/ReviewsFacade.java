/*
 * Single entry point for review operations on map objects. It creates a reviews manager from
 * MapKit and passes it, with the activity, to writer and session objects that fetch, save and
 * delete reviews; votes go to the manager directly. Save and delete wrap the caller's callback so
 * that successful results are broadcast to subscribed EntryChangeListeners. Subscribers are held
 * through weak references, so a subscriber nothing else references can be collected.
 */
package ru.yandex.yandexcity.presenters.reviews;

import android.app.Activity;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.reviews.ReviewSession;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.reviews.ReviewsManager;
import com.yandex.mapkit.reviews.Vote;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ru.yandex.yandexcity.gui.reviews.ReviewsFilter;
import ru.yandex.yandexcity.presenters.reviews2.AllReviewsPresenter;
import ru.yandex.yandexcity.presenters.reviews2.EmptyTextReviewsPresenter;
import ru.yandex.yandexcity.presenters.reviews2.ReviewWriter;
import ru.yandex.yandexcity.presenters.reviews.listener.EntryChangeListener;
import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

public final class ReviewsFacade {
    /**
     * Holds WeakReference wrappers, not the listeners themselves. References whose listener has
     * been collected are purged at the start of every subscribe, unsubscribe and notify.
     */
    private final ArrayList listeners = new ArrayList();
    private final Activity activity;
    /**
     * Static, so each new facade replaces the manager that every existing facade uses.
     */
    private static ReviewsManager manager;

    public ReviewsFacade(MapKit mapKit, Activity activity) {
        this.activity = activity;
        manager = mapKit.createReviewsManager();
    }

    private void removeClearedListeners() {
        // Decrementing j after a removal re-checks the index the next element shifted into;
        // without it, a cleared reference right after another would be skipped.
        for (int j = 0; j < listeners.size(); ++j) {
            if (((WeakReference) listeners.get(j)).get() == null) {
                listeners.remove(j);
                --j;
            }
        }
    }

    public void subscribe(EntryChangeListener listener) {
        removeClearedListeners();
        // Comparison is by identity, so subscribing the same listener twice keeps a single entry.
        for (WeakReference reference : (ArrayList<WeakReference>) listeners) {
            if (reference.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference(listener));
    }

    public void unsubscribe(EntryChangeListener listener) {
        removeClearedListeners();

        for (int j = 0; j < listeners.size(); ++j) {
            if (((WeakReference) listeners.get(j)).get() == listener) {
                listeners.remove(j);
                --j;
            }
        }

    }

    void notifyEntryChanged(ReviewsEntry oldEntry, ReviewsEntry newEntry) {
        removeClearedListeners();
        for (WeakReference reference : (ArrayList<WeakReference>) listeners) {
            EntryChangeListener listener = (EntryChangeListener) reference.get();
            // A listener can still be collected between the purge and this get, so a null one is
            // skipped.
            if (listener != null) {
                listener.onEntryChanged(oldEntry, newEntry);
            }
        }
    }

    public void fetchReviews(GeoObject geoObject, ReviewsCallback callback) {
        ReviewWriter writer = new ReviewWriter(manager, geoObject, activity, callback);
        writer.createTemplateSession();
    }

    public void addReview(GeoObject geoObject, ReviewsEntry reviewContent, Vote vote, String s, ReviewsCallback callback) {
        // A null text is sent as an empty string.
        if (s == null) {
            s = "";
        }
        ReviewWriter writer = new ReviewWriter(manager, geoObject, activity, new EntryUpdateCallback(this, callback, reviewContent));
        writer.saveReview(reviewContent, vote, s);
    }

    public void deleteReview(ReviewsEntry entry, ReviewsCallback callback) {
        // Deletion needs no map object, so the writer gets null for it.
        ReviewWriter writer = new ReviewWriter(manager, null, activity, new EntryDeleteCallback(this, callback, entry));
        writer.deleteReview(entry);
    }

    public ReviewSession openReviewSession(GeoObject geoObject, ReviewsFilter filter, ReviewsCallback callback) {
        // The presenter object itself is returned as the session.
        return new AllReviewsPresenter(manager, geoObject, activity, filter, callback);
    }

    public void voteOnReview(ReviewsEntry entry, Vote vote, ReviewsCallback callback) {
        // Vote results reach only the caller, through VoteListener; no entry change is broadcast.
        manager.vote(entry, vote, new VoteListener(callback));
    }

    public void removeVote(ReviewsEntry entry, ReviewsCallback callback) {
        manager.removeVote(entry, new VoteListener(callback));
    }

    public void flagReview(ReviewsEntry entry, ReviewsCallback callback) {
        // Never reaches the manager: it always reports an authorization error with a null object.
        callback.onError(null, ErrorMapper.toRuntimeError(ErrorType.AUTHORIZATION));
    }

    public boolean hasNoOid(GeoObject geoObject) {
        String oid = GeoObjectUtils.getOid(geoObject);
        // A missing id and an empty id both count as having no id.
        return oid == null || oid.isEmpty();
    }

    public void fetchAllReviews(GeoObject geoObject, ReviewsCallback callback) {
        new EmptyTextReviewsPresenter(manager, geoObject, activity, ReviewsFilter.ALL, callback);
    }
}
