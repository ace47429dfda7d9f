/*
 * Resolves each non-null URI through the search service with a listener that remembers the URI; a
 * null URI is ignored.
 */
package ru.yandex.yandexcity.presenters.bookmark;

class SearchQueryHandler implements SearchQueryCallback {
    final BookmarkManager manager;

    SearchQueryHandler(BookmarkManager manager) {
        this.manager = manager;
    }

    public void onQuery(String uri) {
        if(uri != null) {
            manager.presenter.getSearchService().resolveUri(uri, new SearchResultListener(manager, uri));
        }
    }


}
