// Stand-in for the map SDK's feed entry header (id, author, time, attribution).
package com.yandex.mapkit.atom;

import com.yandex.mapkit.Attribution;
import java.util.Date;

public final class AtomEntry {
    private final String id;
    private final Author author;
    private final Date updateTime;
    private final Attribution attribution;

    public AtomEntry(String id, Author author, Date updateTime, Attribution attribution) {
        this.id = id;
        this.author = author;
        this.updateTime = updateTime;
        this.attribution = attribution;
    }

    public String getId() {
        return id;
    }

    public Author getAuthor() {
        return author;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Attribution getAttribution() {
        return attribution;
    }
}
