/*
 * Handles the actions on one place's card: calling its phone, building a route to it, and adding
 * it to a bookmark list, most of them logged to both trackers with the same place attributes. The
 * sheet and picker interfaces are mapped onto these actions. The route methods of RouteSheet work
 * on the place's phone numbers, onCancel builds a route in the default app, and canDismiss and
 * dismiss check for and add the bookmark.
 */
package ru.yandex.yandexcity.presenters;

import android.content.Context;
import android.util.Pair;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.search.BusinessObjectMetadata;
import com.yandex.mapkit.search.Phone;
import com.yandex.mapkit.search.PhoneType;

import java.util.List;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.AppPickerListener;
import ru.yandex.yandexcity.gui.Dismissable;
import ru.yandex.yandexcity.gui.RouteApp;
import ru.yandex.yandexcity.gui.RouteSheet;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkManager;
import ru.yandex.yandexcity.rate.ActionLogger;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.geo.GeometryUtils;
import ru.yandex.yandexcity.geo.Utils2;

public class PlaceCardPresenter implements
        Dismissable, RouteSheet, AppPickerListener {
    private final String analyticsPrefix;

    protected final BookmarkManager reviewsStore;
    protected final Context context;
    protected final GeoObject place;
    protected final LocationPresenter locationSource;

    /**
     * Each required argument throws IllegalArgumentException when null; analyticsPrefix is not
     * checked and starts the ActionLogger event names, as in prefix + ".make-call".
     */
    public PlaceCardPresenter(Context context,
            AppComponent component,
            GeoObject place, String analyticsPrefix) {
        if (context == null)
            throw new IllegalArgumentException();
        if (component == null)
            throw new IllegalArgumentException();
        if (place == null)
            throw new IllegalArgumentException();
        this.context = context;
        this.locationSource = component.getLocation();
        this.reviewsStore = component.getBookmarkManager();
        this.place = place;
        this.analyticsPrefix = analyticsPrefix;
    }

    /**
     * Returns the first phone in the business metadata that is not a fax. Null comes back when
     * there is no business metadata or when every phone is a fax. Example: phones [fax, P] give P.
     */
    private Phone findPhone() {

        BusinessObjectMetadata metadata = place.getMetadataContainer().getItem(
                BusinessObjectMetadata.class);
        if (metadata != null)
            for (Phone phone : metadata.getPhones())
                if (phone.getType() == PhoneType.FAX)
                    continue;
                else
                    return phone;
        return null;
    }

    /**
     * Returns every phone, faxes included, unlike findPhone; returns null when there is no
     * business metadata.
     */
    @Override
    public List getRoutes() {
        BusinessObjectMetadata metadata = place.getMetadataContainer()
                .getItem(BusinessObjectMetadata.class);
        return metadata != null ? metadata.getPhones() : null;
    }

    /**
     * True when at least one non-fax phone exists.
     */
    @Override
    public boolean hasRoutes() {
        return findPhone() != null;
    }

    /**
     * Dials the first non-fax phone, if there is one.
     */
    @Override
    public void showRoutes() {
        Phone phone = findPhone();
        if (phone != null)
            onPhoneSelected(phone);
    }

    /**
     * Null is ignored; otherwise the call is logged to both trackers before the dialer starts.
     */
    @Override
    public void onPhoneSelected(Phone phone) {
        if (phone != null) {
            ActionLogger.logEvent(analyticsPrefix + ".make-call");
            Analytics.INSTANCE.logEvent("place.make-call",
                    new Pair<>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(place))),
                    new Pair<>("category", GeoObjectUtils.getCategoryName(place)),
                    new Pair<>("oid", GeoObjectUtils.getOid(place)),
                    new Pair<>("uri", GeoObjectUtils.getUri2(place)),
                    new Pair<>("base", GeoObjectUtils.getMetadataType(place)),
                    new Pair<>("name", place.getName()));
            Utils2.dialPhone(context, phone);
        }
    }

    /**
     * Builds a route in the default app from the last known location to the center of the place's
     * bounding box. It first logs the event as a toponym or a place route, depending on
     * GeoObjectUtils.hasToponym.
     */
    @Override
    public void onCancel() {
        ActionLogger.logEvent(analyticsPrefix + ".make-route");
        Analytics.INSTANCE.logEvent(GeoObjectUtils.hasToponym(place) ? "toponym.make-route" : "place.make-route",
                new Pair<>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(place))),
                new Pair<>("category", GeoObjectUtils.getCategoryName(place)),
                new Pair<>("oid", GeoObjectUtils.getOid(place)),
                new Pair<>("uri", GeoObjectUtils.getUri2(place)),
                new Pair<>("base", GeoObjectUtils.getMetadataType(place)),
                new Pair<>("name", place.getName()));
        Location location = locationSource.getLastLocation();
        Point point = GeometryUtils.centerOfBox(place.getBoundingBox());
        // Coordinates are narrowed from double to float for Utils2.
        Utils2.buildRouteInDefaultApp(context, (float) location.getPosition()
                .getLatitude(), (float) location.getPosition().getLongitude(),
                (float) point.getLatitude(), (float) point.getLongitude());

    }

    /**
     * Hands the whole place and the last location to the chosen external app instead of passing
     * coordinates; only ActionLogger is told.
     */
    @Override
    public void onAppSelected(RouteApp app) {
        ActionLogger.logEvent(analyticsPrefix + ".make-route");
        Location location = locationSource.getLastLocation();
        Utils2.buildRouteInExternalApp(context, place, location, app);
    }

    /**
     * True when the place is already bookmarked.
     */
    @Override
    public boolean canDismiss() {
        return reviewsStore.containsBookmark(place);
    }

    /**
     * Adds the place to a list through the sync manager and then logs the add-to-list event.
     */
    @Override
    public void dismiss() {
        ActionLogger.logEvent(analyticsPrefix + ".bookmark");
        reviewsStore.getSyncManager().addPlaceToList(place);
        Analytics.INSTANCE.logEvent("place.show-add-to-list-view",
                new Pair<>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(place))),
                new Pair<>("category", GeoObjectUtils.getCategoryName(place)),
                new Pair<>("oid", GeoObjectUtils.getOid(place)),
                new Pair<>("uri", GeoObjectUtils.getUri2(place)),
                new Pair<>("base", GeoObjectUtils.getMetadataType(place)),
                new Pair<>("name", place.getName()));
    }
}
