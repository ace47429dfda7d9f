// Stand-in for the map SDK's data source attribution value.
package com.yandex.mapkit;

public final class Attribution {
    public static final class Author {
        private final String name;
        private final String uri;

        public Author(String name, String uri) {
            this.name = name;
            this.uri = uri;
        }

        public String getName() {
            return name;
        }

        public String getUri() {
            return uri;
        }
    }

    public static final class Link {
        private final String href;

        public Link(String href) {
            this.href = href;
        }

        public String getHref() {
            return href;
        }
    }

    private final Author author;
    private final Link link;

    public Attribution(Author author, Link link) {
        this.author = author;
        this.link = link;
    }

    public Author getAuthor() {
        return author;
    }

    public Link getLink() {
        return link;
    }
}
