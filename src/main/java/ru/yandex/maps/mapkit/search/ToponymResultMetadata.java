/*
 * SourceMetadata for toponym results: a found count and an optional ResponseInfo, which serialize
 * handles in that order. It is one of the two variant classes SearchMetadata lists for its source
 * metadata.
 */
package ru.yandex.maps.mapkit.search;

import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.JniHelpers;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

public final class ToponymResultMetadata extends SourceMetadata
{
    public static final Serializable$Creator CREATOR = new Serializable$Creator(ToponymResultMetadata.class);

    private int found;
    private ToponymResultMetadata$ResponseInfo responseInfo;

    public ToponymResultMetadata()
    {
        super();
    }

    /**
     * Assigns both fields directly; responseInfo may be null.
     */
    public ToponymResultMetadata(int found, ToponymResultMetadata$ResponseInfo responseInfo)
    {
        this();
        this.found = found;
        this.responseInfo = responseInfo;
    }

    /**
     * Goes through setFound, so found is passed to JniHelpers.checkPositive; responseInfo stays
     * null.
     */
    public ToponymResultMetadata(int found)
    {
        this();
        setFound(found);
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

    public ToponymResultMetadata$ResponseInfo getResponseInfo()
    {
        return this.responseInfo;
    }

    public void setResponseInfo(ToponymResultMetadata$ResponseInfo responseInfo)
    {
        this.responseInfo = responseInfo;
    }

    /**
     * found uses plain add and responseInfo uses addOptionalStruct, so a null responseInfo is
     * stored as an absent optional.
     */
    @Override
    public void serialize(Archive archive)
    {
        found = archive.add(found);
        responseInfo = (ToponymResultMetadata$ResponseInfo)archive.addOptionalStruct(responseInfo, ToponymResultMetadata$ResponseInfo.class);
    }
}
