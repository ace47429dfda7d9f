// Stand-in for the map SDK's business card metadata.
package com.yandex.mapkit.search;

import com.yandex.mapkit.LocalizedValue;
import java.util.List;

public final class BusinessObjectMetadata {
    private final String oid;
    private final String name;
    private final Address address;
    private final List<Category> categories;
    private final List<Phone> phones;
    private final WorkingHours workingHours;
    private final List<Feature> features;
    private final List<SearchLink> links;
    private final List<Integer> snippet;
    private LocalizedValue distance;

    public BusinessObjectMetadata(String oid, String name, Address address, List<Category> categories, List<Phone> phones,
            WorkingHours workingHours, List<Feature> features, List<SearchLink> links, List<Integer> snippet) {
        this.oid = oid;
        this.name = name;
        this.address = address;
        this.categories = categories;
        this.phones = phones;
        this.workingHours = workingHours;
        this.features = features;
        this.links = links;
        this.snippet = snippet;
    }

    public String getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public WorkingHours getWorkingHours() {
        return workingHours;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public List<SearchLink> getLinks() {
        return links;
    }

    public List<Integer> getSnippet() {
        return snippet;
    }

    public LocalizedValue getDistance() {
        return distance;
    }

    public void setDistance(LocalizedValue distance) {
        this.distance = distance;
    }

    /**
     * Always null in this stub, even for a business that has an advertisement in the SDK, where
     * this gives the business's advertisement whenever the service sends one.
     */
    public Advertisement getAdvertisement() {
        return null;
    }
}
