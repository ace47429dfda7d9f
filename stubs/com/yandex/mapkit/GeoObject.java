// Stand-in for the map SDK's geo object (a place or an address). Each one is built from a catalogue
// record (JSON, see search/catalogue.json), and the record is what it serializes to.
package com.yandex.mapkit;

import android.graphics.Color;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Geometry;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.search.*;
import com.yandex.mapkit.uri.Uri;
import com.yandex.mapkit.uri.UriObjectMetadata;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GeoObject implements Serializable {
    private String record;
    private String name;
    private String descriptionText;
    private List<Geometry> geometry;
    private BoundingBox boundingBox;
    private final Map<String, Attribution> attributionMap = new HashMap<>();
    private final MetadataContainer metadataContainer = new MetadataContainer();

    public GeoObject() {
    }

    public GeoObject(String record) {
        this.record = record;
        init();
    }

    public String getName() {
        return name;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public List<Geometry> getGeometry() {
        return geometry;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public Map<String, Attribution> getAttributionMap() {
        return attributionMap;
    }

    public MetadataContainer getMetadataContainer() {
        return metadataContainer;
    }

    @Override
    public void serialize(Archive archive) {
        record = archive.add(record, false);
        if (archive.isReader()) {
            init();
        }
    }

    private void init() {
        try {
            JSONObject r = new JSONObject(record);
            Point point = new Point(r.getDouble("lat"), r.getDouble("lon"));
            geometry = Collections.singletonList(Geometry.fromPoint(point));
            // The box is made up here as 0.001 degrees either side of the point, whereas the SDK's
            // GeoObject carries the box that comes with the search data.
            boundingBox = new BoundingBox(new Point(point.getLatitude() - 0.001, point.getLongitude() - 0.001),
                    new Point(point.getLatitude() + 0.001, point.getLongitude() + 0.001));
            name = r.getString("name");
            String street = r.optString("street") + (r.has("house") ? ", " + r.getString("house") : "");
            List<Address.Component> components = new ArrayList<>();
            components.add(new Address.Component(r.getString("country"), Arrays.asList(Address.Component.Kind.COUNTRY)));
            components.add(new Address.Component(r.getString("city"), Arrays.asList(Address.Component.Kind.LOCALITY)));
            if (r.has("street")) {
                components.add(new Address.Component(r.getString("street"), Arrays.asList(Address.Component.Kind.STREET)));
            }
            if (r.has("house")) {
                components.add(new Address.Component(r.getString("house"), Arrays.asList(Address.Component.Kind.HOUSE)));
            }
            String uri;
            if (r.has("oid")) {
                descriptionText = street;
                initBusiness(r, new Address(street + ", " + r.getString("city"), components));
                uri = "ymapsbm1://org?oid=" + r.getString("oid");
            } else {
                descriptionText = r.getString("city") + ", " + r.getString("country");
                metadataContainer.set(new ToponymObjectMetadata(new Address(r.has("street") ? street + ", " + descriptionText
                        : descriptionText, components), new ToponymObjectMetadata.ToponymInfo(point)));
                uri = "ymapsbm1://geo?ll=" + point.getLongitude() + "," + point.getLatitude();
            }
            metadataContainer.set(new UriObjectMetadata(Collections.singletonList(new Uri(uri))));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void initBusiness(JSONObject r, Address address) throws JSONException {
        int snippets = r.optInt("snippets", -1);
        List<Category> categories = new ArrayList<>();
        for (String c : strings(r.optJSONArray("categories"))) {
            categories.add(new Category(c));
        }
        List<Phone> phones = new ArrayList<>();
        for (String p : strings(r.optJSONArray("phones"))) {
            phones.add(new Phone(PhoneType.PHONE, p));
        }
        JSONArray hours = r.optJSONArray("hours");
        List<Availability> availabilities = new ArrayList<>();
        for (int i = 0; hours != null && i < hours.length(); i++) {
            JSONArray h = hours.getJSONArray(i);
            List<TimeRange> ranges = new ArrayList<>();
            for (int j = 1; j < h.length(); j += 2) {
                ranges.add("24h".equals(h.getString(j)) ? new TimeRange(true, null, null)
                        : new TimeRange(false, seconds(h.getString(j)), seconds(h.getString(j + 1))));
            }
            availabilities.add(new Availability(h.getInt(0), ranges));
        }
        List<Feature> features = new ArrayList<>();
        List<Integer> snippet = new ArrayList<>();
        JSONArray fs = r.optJSONArray("features");
        for (int i = 0; fs != null && i < fs.length(); i++) {
            JSONArray f = fs.getJSONArray(i);
            Object v = f.get(2);
            if (Boolean.TRUE.equals(v)) {
                snippet.add(i); // the features that are true, which the card's title line names
            }
            List<Feature.FeatureEnumValue> enums = null;
            if (v instanceof JSONArray) {
                enums = new ArrayList<>();
                for (String e : strings((JSONArray) v)) {
                    enums.add(new Feature.FeatureEnumValue(e));
                }
            }
            features.add(new Feature(f.getString(0), f.getString(1), new Feature.VariantValue(v instanceof Boolean ? (Boolean) v : null,
                    v instanceof String ? Collections.singletonList((String) v) : null, enums)));
        }
        List<SearchLink> links = new ArrayList<>();
        JSONArray ls = r.optJSONArray("links");
        for (int i = 0; ls != null && i < ls.length(); i++) {
            JSONArray l = ls.getJSONArray(i);
            links.add(new SearchLink(LinkType.valueOf(l.getString(0)), l.isNull(1) ? null : l.getString(1),
                    new Attribution.Link(l.getString(2))));
        }
        BusinessObjectMetadata business = new BusinessObjectMetadata(r.getString("oid"), name, address, categories, phones,
                new WorkingHours(availabilities), features, links, snippet);
        if (r.has("distance")) {
            business.setDistance(new LocalizedValue((float) r.getDouble("distance")));
        }
        metadataContainer.set(business);
        JSONArray rating = r.optJSONArray("rating");
        if (rating != null && (snippets & Snippet.BUSINESS_RATING.value) != 0) {
            List<Facet> facets = new ArrayList<>();
            JSONArray fa = r.optJSONArray("facets");
            for (int i = 0; fa != null && i < fa.length(); i++) {
                JSONArray f = fa.getJSONArray(i);
                facets.add(new Facet(f.getString(0), f.isNull(1) ? null : (float) f.getDouble(1)));
            }
            metadataContainer.set(new BusinessRatingObjectMetadata((float) rating.getDouble(0), rating.getInt(1), rating.getInt(2),
                    facets));
        }
        int photos = r.optInt("photos");
        if (photos > 0 && (snippets & Snippet.PHOTOS.value) != 0) {
            List<BusinessPhotoObjectMetadata.Photo> list = new ArrayList<>();
            for (int i = 1; i <= photos; i++) {
                list.add(new BusinessPhotoObjectMetadata.Photo(r.getString("oid") + "-" + i));
            }
            metadataContainer.set(new BusinessPhotoObjectMetadata(photos, list));
        }
        JSONArray stops = r.optJSONArray("stops");
        if (stops != null && (snippets & Snippet.MASS_TRANSIT.value) != 0) {
            List<Stop> list = new ArrayList<>();
            for (int i = 0; i < stops.length(); i++) {
                JSONArray s = stops.getJSONArray(i);
                list.add(new Stop(s.getString(0), new LocalizedValue((float) s.getDouble(1)), new Stop.Style(Color.parseColor(s.getString(2)))));
            }
            metadataContainer.set(new MassTransitObjectMetadata(list));
        }
    }

    private static Integer seconds(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60;
    }

    private static List<String> strings(JSONArray a) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.getString(i));
        }
        return list;
    }
}
