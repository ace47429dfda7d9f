// Stand-in for the map SDK's business rating metadata (score 0..10).
package com.yandex.mapkit.search;

import java.util.List;

public final class BusinessRatingObjectMetadata {
    private final Float score;
    private final int ratings;
    private final int reviews;
    private final List<Facet> facets;

    public BusinessRatingObjectMetadata(Float score, int ratings, int reviews, List<Facet> facets) {
        this.score = score;
        this.ratings = ratings;
        this.reviews = reviews;
        this.facets = facets;
    }

    public Float getScore() {
        return score;
    }

    public int getRatings() {
        return ratings;
    }

    public int getReviews() {
        return reviews;
    }

    public List<Facet> getFacets() {
        return facets;
    }
}
