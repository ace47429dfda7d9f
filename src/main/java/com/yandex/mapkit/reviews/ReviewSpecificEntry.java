/*
 * Holds the review-specific part of a reviews entry: business id, description text, snippet,
 * rating, positive and negative counts, the user's vote, tags and a Status. Values come either
 * from the field constructor or from the __Native getters on first access, and each field has a
 * flag so that fetch happens at most once. The getters are synchronized around that
 * check-and-fetch. The boxed Float and Integer types allow rating and the counts to be null.
 * serialize passes the entire object through one native ByteBuffer.
 */
package com.yandex.mapkit.reviews;

import com.yandex.runtime.NativeObject;
import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

import java.nio.ByteBuffer;
import java.util.List;

public final class ReviewSpecificEntry implements Serializable {
    /**
     * Values getStatus can return; it may also return null, because the constructor does not check
     * status.
     */
    public enum Status { NEW, IN_PROGRESS, ACCEPTED, DECLINED }

    /**
     * Native backing handle. It is null unless the instance was built by the private constructor
     * or filled by reading through serialize.
     */
    private NativeObject nativeObject;

    private ReviewSpecificEntry(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    public ReviewSpecificEntry() {
    }

    /**
     * Only businessId and tag are checked for null; every other argument may be null. A null
     * stored here is returned by its getter as is, because the getter's flag is already true and
     * native code is never consulted.
     */
    public ReviewSpecificEntry(String businessId, String descriptionText, String snippet, Float rating, Integer positive, Integer negative, Vote userVote, List<Tag> tag, Status status) {
        if (businessId == null) {
            throw new IllegalArgumentException("Required field \"businessId\" cannot be null");
        }
        if (tag == null) {
            throw new IllegalArgumentException("Required field \"tag\" cannot be null");
        }
        this.businessId = businessId;
        businessId__is_initialized = true;
        this.descriptionText = descriptionText;
        descriptionText__is_initialized = true;
        this.snippet = snippet;
        snippet__is_initialized = true;
        this.rating = rating;
        rating__is_initialized = true;
        this.positive = positive;
        positive__is_initialized = true;
        this.negative = negative;
        negative__is_initialized = true;
        this.userVote = userVote;
        userVote__is_initialized = true;
        // The tag list is kept by reference, not copied.
        this.tag = tag;
        tag__is_initialized = true;
        this.status = status;
        status__is_initialized = true;
    }

    private native NativeObject init(String businessId, String descriptionText, String snippet, Float rating, Integer positive, Integer negative, Vote userVote, List<Tag> tag, Status status);

    /**
     * Stays false until the constructor or the first getBusinessId call fills businessId; every
     * field below is paired with its flag the same way.
     */
    private boolean businessId__is_initialized = false;
    private String businessId;

    public synchronized String getBusinessId() {
        if (!businessId__is_initialized) {
            businessId = getBusinessId__Native();
            businessId__is_initialized = true;
        }
        return businessId;
    }

    private native String getBusinessId__Native();

    private boolean descriptionText__is_initialized = false;
    private String descriptionText;

    public synchronized String getDescriptionText() {
        if (!descriptionText__is_initialized) {
            descriptionText = getDescriptionText__Native();
            descriptionText__is_initialized = true;
        }
        return descriptionText;
    }

    private native String getDescriptionText__Native();

    private boolean snippet__is_initialized = false;
    private String snippet;

    public synchronized String getSnippet() {
        if (!snippet__is_initialized) {
            snippet = getSnippet__Native();
            snippet__is_initialized = true;
        }
        return snippet;
    }

    private native String getSnippet__Native();

    private boolean rating__is_initialized = false;
    private Float rating;

    /**
     * May return null, so a caller that unboxes the result without checking can get a
     * NullPointerException.
     */
    public synchronized Float getRating() {
        if (!rating__is_initialized) {
            rating = getRating__Native();
            rating__is_initialized = true;
        }
        return rating;
    }

    private native Float getRating__Native();

    private boolean positive__is_initialized = false;
    private Integer positive;

    /**
     * Boxed Integer that can be null; the same applies to getNegative.
     */
    public synchronized Integer getPositive() {
        if (!positive__is_initialized) {
            positive = getPositive__Native();
            positive__is_initialized = true;
        }
        return positive;
    }

    private native Integer getPositive__Native();

    private boolean negative__is_initialized = false;
    private Integer negative;

    public synchronized Integer getNegative() {
        if (!negative__is_initialized) {
            negative = getNegative__Native();
            negative__is_initialized = true;
        }
        return negative;
    }

    private native Integer getNegative__Native();

    private boolean userVote__is_initialized = false;
    private Vote userVote;

    public synchronized Vote getUserVote() {
        if (!userVote__is_initialized) {
            userVote = getUserVote__Native();
            userVote__is_initialized = true;
        }
        return userVote;
    }

    private native Vote getUserVote__Native();

    private boolean tag__is_initialized = false;
    private List<Tag> tag;

    /**
     * Once cached, the same list object is returned on every call, so changes a caller makes to it
     * persist in this instance.
     */
    public synchronized List<Tag> getTag() {
        if (!tag__is_initialized) {
            tag = getTag__Native();
            tag__is_initialized = true;
        }
        return tag;
    }

    private native List<Tag> getTag__Native();

    private boolean status__is_initialized = false;
    private Status status;

    public synchronized Status getStatus() {
        if (!status__is_initialized) {
            status = getStatus__Native();
            status__is_initialized = true;
        }
        return status;
    }

    private native Status getStatus__Native();

    private native ByteBuffer saveNative();

    private static native NativeObject loadNative(ByteBuffer nativeStorage);

    /**
     * Reader archives rebuild nativeObject from the stored buffer, and writer archives store what
     * saveNative produces. Fields already cached, and their flags, are not reset.
     */
    @Override
    public void serialize(Archive archive) {
        if (archive.isReader()) {
            nativeObject = loadNative(archive.<ByteBuffer>add(null));
        } else {
            ByteBuffer nativeStorage = ByteBuffer.allocateDirect(10);
            archive.add(saveNative());
        }
    }

    /**
     * Name of the native type this class corresponds to.
     */
    public static String getNativeName() {
        return "yandex::maps::mapkit::reviews::ReviewSpecificEntry";
    }
}
