// Stand-in for the map SDK's business link value.
package com.yandex.mapkit.search;

import com.yandex.mapkit.Attribution;

public final class SearchLink {
    private final LinkType type;
    private final String aref;
    private final Attribution.Link link;

    public SearchLink(LinkType type, String aref, Attribution.Link link) {
        this.type = type;
        this.aref = aref;
        this.link = link;
    }

    public LinkType getType() {
        return type;
    }

    public String getAref() {
        return aref;
    }

    public Attribution.Link getLink() {
        return link;
    }
}
