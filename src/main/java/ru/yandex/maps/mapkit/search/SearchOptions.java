/*
 * Builder-style options for a search request: each setter returns this so calls can chain, and
 * serialize moves every option through an Archive. Search type and snippets are bit masks built
 * from the constants below. Booleans default to false, and the filters list is created once and
 * grown through addFilter. User position, sort type, sort origin, searchType and results stay null
 * unless set, and serialize stores them as optional entries.
 */
package ru.yandex.maps.mapkit.search;

import java.util.ArrayList;

import ru.yandex.maps.mapkit.geometry.GeoPoint;
import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.Serializable;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

public final class SearchOptions extends Serializable
{
    public static final Serializable$Creator CREATOR = new Serializable$Creator(SearchOptions.class);

    /**
     * Distinct powers of two so types can be OR-ed into one mask; for example SEARCH_TYPE_GEO |
     * SEARCH_TYPE_BIZ gives 3 for setSearchType.
     */
    public static final int SEARCH_TYPE_GEO = 1;
    public static final int SEARCH_TYPE_BIZ = 2;
    public static final int SEARCH_TYPE_PSEARCH = 4;
    public static final int SEARCH_TYPE_WEB = 8;

    /**
     * Also distinct bits, for the snippets mask; SNIPPET_PHOTOS | SNIPPET_MASSTRANSIT is 9, and
     * the default 0 sets no bit.
     */
    public static final int SNIPPET_PHOTOS = 1;
    public static final int SNIPPET_BUSINESS_RATING = 2;
    public static final int SNIPPET_BUSINESS_LIST = 4;
    public static final int SNIPPET_MASSTRANSIT = 8;

    /**
     * Null means no search type was given; serialize then writes it as an absent optional.
     */
    private Integer searchType;
    private boolean alternativeResults = false;
    private Integer results;
    private boolean requestGeometry = false;
    /**
     * Final list shared by getFilters and addFilter, and serialized with addList as BusinessFilter
     * elements.
     */
    private final ArrayList<BusinessFilter> filters = new ArrayList<BusinessFilter>();
    private boolean verbose = false;
    private int snippets = 0;
    private GeoPoint userPosition;
    private SearchMetadata$SortType sortType;
    private GeoPoint sortOrigin;

    public Integer getSearchType()
    {
        return this.searchType;
    }

    public SearchOptions setSearchType(Integer searchType)
    {
        this.searchType = searchType;
        return this;
    }

    public boolean isAlternativeResults()
    {
        return this.alternativeResults;
    }

    public SearchOptions setAlternativeResults(boolean alternativeResults)
    {
        this.alternativeResults = alternativeResults;
        return this;
    }

    public Integer getResults()
    {
        return this.results;
    }

    /**
     * Takes a primitive that is boxed into the nullable field, so results stays null only until
     * the first call.
     */
    public SearchOptions setResults(int results)
    {
        this.results = results;
        return this;
    }

    public boolean isRequestGeometry()
    {
        return this.requestGeometry;
    }

    public SearchOptions setRequestGeometry(boolean requestGeometry)
    {
        this.requestGeometry = requestGeometry;
        return this;
    }

    /**
     * Returns the same list addFilter appends to, so changes made through it reach serialize.
     */
    public ArrayList<BusinessFilter> getFilters()
    {
        return this.filters;
    }

    /**
     * Appends without checking for null or duplicates, and keeps the order of the calls.
     */
    public SearchOptions addFilter(BusinessFilter filter)
    {
        this.filters.add(filter);
        return this;
    }

    public boolean isVerbose()
    {
        return this.verbose;
    }

    public SearchOptions setVerbose(boolean verbose)
    {
        this.verbose = verbose;
        return this;
    }

    public int getSnippets()
    {
        return this.snippets;
    }

    public SearchOptions setSnippets(int snippets)
    {
        this.snippets = snippets;
        return this;
    }

    public GeoPoint getUserPosition()
    {
        return this.userPosition;
    }

    public SearchOptions setUserPosition(GeoPoint userPosition)
    {
        this.userPosition = userPosition;
        return this;
    }

    public SearchMetadata$SortType getSortType()
    {
        return this.sortType;
    }

    public SearchOptions setSortType(SearchMetadata$SortType sortType)
    {
        this.sortType = sortType;
        return this;
    }

    public GeoPoint getSortOrigin()
    {
        return this.sortOrigin;
    }

    public SearchOptions setSortOrigin(GeoPoint origin)
    {
        this.sortOrigin = origin;
        return this;
    }

    /**
     * Nullable fields use the optional calls, booleans and snippets use plain add, and the filter
     * list uses addList with BusinessFilter.class; each value is reassigned from what the archive
     * returns.
     */
    @Override
    public void serialize(Archive archive)
    {
        searchType = archive.addOptional(searchType);
        alternativeResults = archive.add(alternativeResults);
        results = archive.addOptional(results);
        requestGeometry = archive.add(requestGeometry);
        archive.addList(filters, BusinessFilter.class);
        verbose = archive.add(verbose);
        snippets = archive.add(snippets);
        userPosition = (GeoPoint)archive.addOptionalStruct(userPosition, GeoPoint.class);
        sortType = (SearchMetadata$SortType)archive.addOptionalEnum(sortType, SearchMetadata$SortType.class);
        sortOrigin = (GeoPoint)archive.addOptionalStruct(sortOrigin, GeoPoint.class);
    }
}
