/*
 * Feed entry for one business review: the business id it belongs to, optional description and
 * snippet text, a rating, positive and negative counts, the current user's vote, rating scale
 * bounds and a review status. serialize writes the base entry first and then these fields in a
 * fixed order, with the business id as the only required value and all others optional.
 */
package ru.yandex.maps.mapkit.reviews;

import ru.yandex.maps.FeedEntry;
import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.JniHelpers;

public final class ReviewsEntry extends FeedEntry {

    public enum Status {
        NONE,
        NEW_REVIEW,
        IN_PROGRESS,
        ACCEPTED,
        DECLINED
    }

    public enum Vote {
        NONE,
        POSITIVE,
        NEGATIVE
    }

    private String businessId;
    private String description;
    private String snippet;
    private Float rating;
    private Integer positive;
    private Integer negative;
    private Vote userVote;
    /**
     * worstRating and bestRating have no accessors in this class, so they get values only through
     * serialize.
     */
    private Float worstRating;
    private Float bestRating;
    private Status status;

    public ReviewsEntry() {
        super();
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        // The business id is the one field whose setter refuses null, matching its non-optional
        // slot in serialize.
        JniHelpers.checkNotNull(businessId);
        this.businessId = businessId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public Integer getPositive() {
        return positive;
    }

    public void setPositive(Integer positive) {
        this.positive = positive;
    }

    public Integer getNegative() {
        return negative;
    }

    public void setNegative(Integer negative) {
        this.negative = negative;
    }

    public Vote getUserVote() {
        return userVote;
    }

    public void setUserVote(Vote userVote) {
        this.userVote = userVote;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public void serialize(Archive archive) {
        // Base feed fields come first; changing the order of any of these calls changes the
        // archive layout.
        super.serialize(archive);
        businessId = archive.add(businessId);
        description = archive.addOptional(description);
        snippet = archive.addOptional(snippet);
        rating = archive.addOptional(rating);
        positive = archive.addOptional(positive);
        negative = archive.addOptional(negative);
        // An optional enum slot lets the vote stay null; NONE is a separate, explicit value.
        userVote = archive.addOptionalEnum(userVote, Vote.class);
        worstRating = archive.addOptional(worstRating);
        bestRating = archive.addOptional(bestRating);
        status = archive.addOptionalEnum(status, Status.class);
    }
}
