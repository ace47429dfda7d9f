// Stand-in for the map SDK's search manager: every request becomes a Session over the catalogue.
package com.yandex.mapkit.search;

import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;

public final class SearchManager {
    public Session submit(String text, BoundingBox box, SearchOptions options, Session.SearchListener listener) {
        Session session = new Session(text, null, null);
        session.resubmit(box, options, listener);
        return session;
    }

    public Session submit(Point point, SearchOptions options, Session.SearchListener listener) {
        Session session = new Session(null, point, null);
        session.resubmit(null, options, listener);
        return session;
    }

    public Session resolveURI(String uri, SearchOptions options, Session.SearchListener listener) {
        Session session = new Session(null, null, uri);
        session.resubmit(null, options, listener);
        return session;
    }
}
