/*
 * Describes how a toponym response was produced: a mode (GEOCODE or REVERSE) and an optional
 * accuracy, which serialize handles in that order. Neither the constructors nor the setters check
 * their arguments.
 */
package ru.yandex.maps.mapkit.search;

import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.Serializable;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

public final class ToponymResultMetadata$ResponseInfo extends Serializable
{
    public static final Serializable$Creator CREATOR = new Serializable$Creator(ToponymResultMetadata$ResponseInfo.class);

    private ToponymResultMetadata$ResponseInfo$Mode mode;
    /**
     * Boxed so that absence can be represented; a null value is serialized as an absent optional.
     */
    private Double accuracy;

    public ToponymResultMetadata$ResponseInfo()
    {

    }

    public ToponymResultMetadata$ResponseInfo(ToponymResultMetadata$ResponseInfo$Mode mode, Double accuracy)
    {
        this();
        this.mode = mode;
        this.accuracy = accuracy;
    }

    public ToponymResultMetadata$ResponseInfo$Mode getMode()
    {
        return this.mode;
    }

    public void setMode(ToponymResultMetadata$ResponseInfo$Mode mode)
    {
        this.mode = mode;
    }

    public Double getAccuracy()
    {
        return this.accuracy;
    }

    public void setAccuracy(Double accuracy)
    {
        this.accuracy = accuracy;
    }

    /**
     * The mode goes through addEnum, the non-optional form, while accuracy goes through
     * addOptional; each is reassigned from the archive's return.
     */
    @Override
    public void serialize(Archive archive)
    {
        mode = (ToponymResultMetadata$ResponseInfo$Mode)archive.addEnum(mode, ToponymResultMetadata$ResponseInfo$Mode.class);
        accuracy = archive.addOptional(accuracy);
    }
}
