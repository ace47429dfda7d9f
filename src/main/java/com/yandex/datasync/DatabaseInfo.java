package com.yandex.datasync;

import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

/**
 * Database descriptor for a database listed in the cloud.
 */
public final class DatabaseInfo implements Serializable {
    private long revision;
    private String databaseId;
    private long created;
    private long modified;
    private String annotation;

    public DatabaseInfo(long revision,
            String databaseId,
            long created,
            long modified,
            String annotation) {
        // Only the two strings are checked. Any revision or time value, including zero, is
        // accepted.
        if (databaseId == null) {
            throw new IllegalArgumentException("Required field \"databaseId\" cannot be null");
        }
        if (annotation == null) {
            throw new IllegalArgumentException("Required field \"annotation\" cannot be null");
        }
        this.revision = revision;
        this.databaseId = databaseId;
        this.created = created;
        this.modified = modified;
        this.annotation = annotation;
    }

    /**
     * This constructor skips the null checks, so databaseId and annotation stay null until
     * serialize assigns them.
     */
    public DatabaseInfo() {
    }

    /**
     * Current revision of a database.
     */
    public long getRevision() {
        return revision;
    }

    /**
     * Returns identifier of the database.
     */
    public String getDatabaseId() {
        return databaseId;
    }

    /**
     * Returns time when the database was created.
     */
    public long getCreated() {
        return created;
    }

    /**
     * Returns time when the database was last modified.
     */
    public long getModified() {
        return modified;
    }

    /**
     * Returns the annotation of the database.
     */
    public String getAnnotation() {
        return annotation;
    }

    @Override
    public void serialize(Archive archive) {
        // Fields are added in a fixed order that both reading and writing depend on, so keep this
        // order when adding or removing fields.
        revision = archive.add(revision);
        databaseId = archive.add(databaseId, false);
        created = archive.add(created);
        modified = archive.add(modified);
        annotation = archive.add(annotation, false);
    }

    public static String getNativeName() {
        return "yandex::datasync::DatabaseInfo";
    }
}
