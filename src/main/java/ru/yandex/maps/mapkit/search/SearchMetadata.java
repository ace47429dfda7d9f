/*
 * Summarises a search response: the hit count, display mode, optional sorting, show point, bounds
 * and toponym, plus a list of per-source metadata. Only found and displayType have defaults and
 * checked setters; the rest start null and are stored as optional entries by serialize. The
 * sourceMetadata list is created once and handed out directly, so callers fill it in place.
 * Serialize stores its elements as variants of ToponymResultMetadata or BusinessResultMetadata.
 */
package ru.yandex.maps.mapkit.search;

import java.util.ArrayList;

import ru.yandex.maps.mapkit.GeoObject;
import ru.yandex.maps.mapkit.geometry.GeoBounds;
import ru.yandex.maps.mapkit.geometry.GeoPoint;
import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.JniHelpers;
import ru.yandex.maps.mapkit.internals.Serializable;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

public final class SearchMetadata extends Serializable
{
    public static final Serializable$Creator CREATOR = new Serializable$Creator(SearchMetadata.class);

    /**
     * Starts at 0; values set later go through JniHelpers.checkPositive first.
     */
    private int found = 0;
    private SearchMetadata$DisplayType displayType = SearchMetadata$DisplayType.DISPLAY_TYPE_SINGLE;
    private SearchMetadata$SortType sortType;
    private SearchMetadata$SortOrigin sortOrigin;
    private GeoPoint showPoint;
    private GeoBounds boundingBox;
    private GeoObject toponym;
    /**
     * Final and never replaced, so the list returned by getSourceMetadata is the same one
     * serialize reads and fills.
     */
    private final ArrayList<SourceMetadata> sourceMetadata = new ArrayList<SourceMetadata>();

    public SearchMetadata()
    {

    }

    /**
     * Runs both checked setters, so found and displayType are validated just as in later setter
     * calls.
     */
    public SearchMetadata(int found, SearchMetadata$DisplayType displayType)
    {
        this();
        setFound(found);
        setDisplayType(displayType);
    }

    public int getFound()
    {
        return this.found;
    }

    public void setFound(int found)
    {
        JniHelpers.checkPositive(found);
        this.found = found;
    }

    public SearchMetadata$DisplayType getDisplayType()
    {
        return this.displayType;
    }

    public void setDisplayType(SearchMetadata$DisplayType displayType)
    {
        JniHelpers.checkNotNull(displayType);
        this.displayType = displayType;
    }

    public SearchMetadata$SortType getSortType()
    {
        return this.sortType;
    }

    /**
     * This overload is chosen by argument type: it stores the sort type, not the display type, and
     * accepts null.
     */
    public void setDisplayType(SearchMetadata$SortType sortType)
    {
        this.sortType = sortType;
    }

    public SearchMetadata$SortOrigin getSortOrigin()
    {
        return this.sortOrigin;
    }

    /**
     * Stores sortOrigin; null is accepted and is serialized as an absent optional.
     */
    public void setDisplayOrigin(SearchMetadata$SortOrigin origin)
    {
        this.sortOrigin = origin;
    }

    public GeoPoint getShowPoint()
    {
        return this.showPoint;
    }

    public void setShowPoint(GeoPoint point)
    {
        this.showPoint = point;
    }

    public GeoBounds getBoundingBox()
    {
        return this.boundingBox;
    }

    public void setBoundingBox(GeoBounds boundingBox)
    {
        this.boundingBox = boundingBox;
    }

    public GeoObject getToponym()
    {
        return this.toponym;
    }

    public void setToponym(GeoObject toponym)
    {
        this.toponym = toponym;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes what serialize writes.
     */
    public ArrayList<SourceMetadata> getSourceMetadata()
    {
        return this.sourceMetadata;
    }

    /**
     * The order is count, display type, then the optional enums and structs, then the source list.
     * addListVariant is given ToponymResultMetadata and BusinessResultMetadata as the element
     * classes, so list entries are expected to be one of these two types.
     */
    @Override
    public void serialize(Archive archive)
    {
        found = archive.add(found);
        displayType = (SearchMetadata$DisplayType)archive.addEnum(displayType, SearchMetadata$DisplayType.class);
        sortType = (SearchMetadata$SortType)archive.addOptionalEnum(sortType, SearchMetadata$SortType.class);
        sortOrigin = (SearchMetadata$SortOrigin)archive.addOptionalEnum(sortOrigin, SearchMetadata$SortOrigin.class);
        showPoint = (GeoPoint)archive.addOptionalStruct(showPoint, GeoPoint.class);
        boundingBox = (GeoBounds)archive.addOptionalStruct(boundingBox, GeoBounds.class);
        toponym = (GeoObject)archive.addOptionalStruct(toponym, GeoObject.class);
        archive.addListVariant(sourceMetadata, ToponymResultMetadata.class, BusinessResultMetadata.class);
    }
}
