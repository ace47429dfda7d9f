package ru.yandex.yandexcity.geo;

import android.os.Handler;
import android.text.TextUtils;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.GeoObjectCollection;
import com.yandex.mapkit.search.BusinessObjectMetadata;
import com.yandex.mapkit.search.BusinessPhotoObjectMetadata;
import com.yandex.mapkit.search.BusinessRatingObjectMetadata;
import com.yandex.mapkit.search.Category;
import com.yandex.mapkit.search.Feature;
import com.yandex.mapkit.search.PSearchObjectMetadata;
import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.ToponymObjectMetadata;
import com.yandex.mapkit.search.WebObjectMetadata;
import com.yandex.mapkit.uri.UriObjectMetadata;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexcity.presenters.ResponseCallback;

/** Utility methods for {@link GeoObject} instances. */
public class GeoObjectUtils {
    /**
     * The description of the object
     * 
     * @param object the object to get description for
     * @return the description of the object
     */
    public static String getDescription(GeoObject object) {
        // An empty description counts as absent and yields null, never "".
        if (!TextUtils.isEmpty(object.getDescriptionText())) {
            return object.getDescriptionText();
        }
        return null;
    }

    /**
     * The name of the object
     * 
     * @param object the object to get name for
     * @return the name of the object
     */
    public static String getName2(GeoObject object) {
        // Same rule as getDescription: an empty or missing name gives null.
        if (!TextUtils.isEmpty(object.getName())) {
            return object.getName();
        }
        return null;
    }

    /**
     * The OID of the object
     * 
     * @param object the object to get OID for
     * @return the OID of the object
     */

    public static String getOid(GeoObject object) {
        // Returns null when the object has no business metadata.
        final BusinessObjectMetadata metadata = object.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        if (metadata == null) {
            return null;
        } else {
            return metadata.getOid();
        }
    }

    /**
     * @param object the object
     * @return {@code true} if the object contains toponym information,
     *         {@code false} otherwise
     */
    public static boolean hasToponym(GeoObject object) {
        final ToponymObjectMetadata metadata = object.getMetadataContainer().getItem(ToponymObjectMetadata.class);
        return metadata != null;
    }

    /**
     * The category of the object
     * 
     * @param object the object to get category for
     * @return the category of the object
     */
    public static String getCategoryName(GeoObject object) {
        final BusinessObjectMetadata metadata = object.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        if (metadata == null) {
            return null;
        } else {
            final List<Category> categories = metadata.getCategories();
            if (categories == null || categories.isEmpty()) {
                return null;
            } else {
                // Only the first category is used.
                return categories.get(0).getName();
            }
        }
    }

    /**
     * Number of reviews the object has
     * 
     * @param object the object to get number of reviews for
     * @return the number of reviews
     */
    public static int getReviewCount(GeoObject object) {
        final BusinessRatingObjectMetadata businessRatingMetadata = object.getMetadataContainer().getItem(BusinessRatingObjectMetadata.class);
        if (businessRatingMetadata == null) {
            // Missing rating metadata counts as zero reviews.
            return 0;
        } else {
            return businessRatingMetadata.getReviews();
        }
    }

    /**
     * @param object the object
     * @return {@code true} if the object contains photos information,
     *         {@code false} otherwise
     */
    public static boolean hasPhotos(GeoObject object) {
        final BusinessPhotoObjectMetadata metadata = object.getMetadataContainer().getItem(BusinessPhotoObjectMetadata.class);
        // Metadata with a photo count of zero counts as no photos.
        return metadata != null && metadata.getCount() > 0;
    }

    /**
     * @param object the object
     * @return {@code true} if the object contains phones information, {@code
     *         false} otherwise
     */
    public static boolean hasPhones(GeoObject object) {
        final BusinessObjectMetadata metadata = object.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        return metadata != null && !metadata.getPhones().isEmpty();
    }

    /**
     * Is two {@link GeoObject} objects are equal?
     * 
     * @param o1 object 1
     * @param o2 object 2
     * @return {@code true} if objects are equal, {@code false} otherwise
     */
    public static boolean isSameObject(GeoObject o1, GeoObject o2) {
        // The same reference, including both being null, counts as the same object.
        if (o1 == o2) {
            return true;
        }
        
        if (o1 == null || o2 == null) {
            return false;
        }

        // Names must match, with both null counting as a match, and the locations must be the same
        // point. If both objects carry business metadata, their OIDs decide. If either lacks it,
        // name and location are enough.
        if (((o1.getName()==null) ? o2.getName()==null : o1.getName().equals(o2.getName()))
                && GeometryUtils.isSamePoint(GeometryUtils.locationOfGeoObject(o1),
                GeometryUtils.locationOfGeoObject(o2))) {
            final BusinessObjectMetadata metadata1 = o1.getMetadataContainer().getItem(BusinessObjectMetadata.class);
            final BusinessObjectMetadata metadata2 = o2.getMetadataContainer().getItem(BusinessObjectMetadata.class);
            if (metadata1 != null && metadata2 != null) {
                return metadata1.getOid().equals(metadata2.getOid());
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the index of same object in the specified {@link List}
     * 
     * @param list the list to search object in
     * @param object the object to find
     * @return non-negative index if object found, -1 if not found
     */
    public static int indexOfObject(List<GeoObject> list, GeoObject object) {
        // Returns the first match under isSameObject, not under reference equality. The list must
        // not be null.
        for (int i = 0; i < list.size(); i++) {
            if (isSameObject(list.get(i), object)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The object average bill price
     * 
     * @param object the object to search for price information in
     * @return the price string or {@code null}
     */
    public static String getAverageBill(GeoObject object) {
        final BusinessObjectMetadata metadata = object.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        
        if (metadata != null) {
            final List<Feature> features = metadata.getFeatures();
            if (features == null) {
                return null;
            }
            // get average bill
            for (final Feature feature : features) {
                if (feature != null) {
                    if ("average_bill2".equals(feature.getId())) {
                        final Feature.VariantValue value = feature.getValue();
                        // A matching feature without text values is skipped, and the scan goes on.
                        if (value.getTextValue() != null && !value.getTextValue().isEmpty()) {
                            return value.getTextValue().get(0);
                        }                        
                    }
                }
            }
            // get average check if it is russian
            if (isRussian(metadata)) {
                for (final Feature feature : features) {
                    if (feature != null) {
                        if ("average_check".equals(feature.getId())) {
                            final Feature.VariantValue value = feature.getValue();
                            if (value.getEnumValue() != null && !value.getEnumValue().isEmpty()) {
                                return value.getEnumValue().get(0).getName();
                            }                                                        
                        }                        
                    }
                }
            }
        } 
        return null;
    }

    public static boolean isRussian(BusinessObjectMetadata obj) {
        if (obj != null && obj.getAddress() != null && obj.getAddress().getComponents() != null
                && !obj.getAddress().getComponents().isEmpty()
                && obj.getAddress().getComponents().get(0) != null) {
            final String name = obj.getAddress().getComponents().get(0).getName();
            // Compares the first address component's name with three exact, case-sensitive
            // spellings.
            return "Russia".equals(name) || "Rossiya".equals(name) || "Россия".equals(name);
        }
        return false;
    }

    /**
     * Checks if object has WiFi
     * 
     * @param object the object to check
     * @return {@code true} if object has wifi, {@code false} otherwise
     */
    public static boolean hasWifi(GeoObject object) {
        final BusinessObjectMetadata metadata = object.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        if (metadata != null) {
            final List<Feature> features = metadata.getFeatures();
            if (features == null) {
                return false;
            }
            // The first "wi_fi" feature that has a boolean value decides. Features without a
            // boolean are skipped.
            for (final Feature feature : features) {
                if (feature != null && "wi_fi".equals(feature.getId())) {
                    final Feature.VariantValue value = feature.getValue();
                    if (value.getBooleanValue() != null) {
                        return value.getBooleanValue();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns GeoObjects from the collection, skipping empty items
     * 
     * @param collection the colection to get objects from
     * @return the GeoObjects
     */
    public static ArrayList<GeoObject> getObjects(GeoObjectCollection collection) {
        final ArrayList<GeoObject> geoObjects = new ArrayList<GeoObject>();

        // Items without an object are skipped, and the order of the rest is kept.
        for (final GeoObjectCollection.Item item : collection.getChildren()) {
            if (item.getObj() != null) {
                geoObjects.add(item.getObj());
            }
        }

        return geoObjects;
    }

    /**
     * Reads the search response on a background thread and then notifies the
     * callback through a handler of the calling thread. If the thread cannot be
     * started, the callback is notified right away.
     * 
     * @see ResponseCallback
     */
    public static void dispatchResponse(final Response response, final ResponseCallback callback) {
        // Handler() binds to the calling thread's Looper, so the callback runs on the caller's
        // thread, not on the worker.
        final Handler handler = new Handler();
        try {
            new Thread(new SearchResultsRunnable(response, handler, callback)).start();
        } catch (Exception e) {
            // If the thread cannot start, the same onReady is posted, so the callback cannot tell
            // the two outcomes apart.
            handler.post(new ErrorCallbackRunnable(callback));
        }
    }
    
    /**
     * @param geoObject geoObject.
     * @return the first URI of the object or {@code null}
     */
    public static String getUri2(GeoObject geoObject) {
        if (geoObject != null) {
            final UriObjectMetadata uriObject = geoObject.getMetadataContainer().getItem(UriObjectMetadata.class);
            if (uriObject != null) {       
                if (!uriObject.getUris().isEmpty()) {
                    // Only the first URI is returned.
                    return uriObject.getUris().get(0).getUri();
                }
            }
        }
        return null;
    }

    /**
     * Returns the name of the first known metadata type the object carries.
     */
    public static String getMetadataType(GeoObject geoObject) {
        // The checks run in a fixed order. An object with several metadata kinds reports business
        // first, then PSearch, then toponym, then web.
        if (geoObject != null) {    
            if (geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class) != null) {
                return "BusinessObjectMetadata"; 
            }
            if (geoObject.getMetadataContainer().getItem(PSearchObjectMetadata.class) != null) {
                return "PSearchObjectMetadata"; 
            }
            if (geoObject.getMetadataContainer().getItem(ToponymObjectMetadata.class) != null) {
                return "ToponymObjectMetadata"; 
            }
            if (geoObject.getMetadataContainer().getItem(WebObjectMetadata.class) != null) {
                return "WebObjectMetadata"; 
            }
        }
        return null;        
    }
}
