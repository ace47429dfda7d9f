/*
 * GeoObjectMetadata for a toponym: a required Address, an optional Precision and an optional
 * ToponymInfo, which serialize moves through an Archive in that order. Only the address setter
 * checks for null. Precision and info may be null, and serialize stores them as optional entries.
 */
package ru.yandex.maps.mapkit.search;

import ru.yandex.maps.mapkit.GeoObjectMetadata;
import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.JniHelpers;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

public final class ToponymObjectMetadata extends GeoObjectMetadata
{
    public static final Serializable$Creator CREATOR = new Serializable$Creator(ToponymObjectMetadata.class);

    private Address address;
    private Precision precision;
    private ToponymObjectMetadata$ToponymInfo info;

    public ToponymObjectMetadata()
    {
        super();
    }

    /**
     * Passes the address through setAddress and its null check; precision and info stay null.
     */
    public ToponymObjectMetadata(Address address)
    {
        this();
        setAddress(address);
    }

    public Address getAddress()
    {
        return this.address;
    }

    public void setAddress(Address address)
    {
        JniHelpers.checkNotNull(address);
        this.address = address;
    }

    public Precision getPrecision()
    {
        return this.precision;
    }

    public void setPrecision(Precision precision)
    {
        this.precision = precision;
    }

    public ToponymObjectMetadata$ToponymInfo getToponymInfo()
    {
        return this.info;
    }

    public void setToponymInfo(ToponymObjectMetadata$ToponymInfo info)
    {
        this.info = info;
    }

    /**
     * The address uses addStruct, the required form, which matches the null check in setAddress;
     * the other two use the optional calls and may round-trip as null.
     */
    @Override
    public void serialize(Archive archive)
    {
        address = (Address)archive.addStruct(address, Address.class);
        precision = (Precision)archive.addOptionalEnum(precision, Precision.class);
        info = (ToponymObjectMetadata$ToponymInfo)archive.addOptionalStruct(info, ToponymObjectMetadata$ToponymInfo.class);
    }
}
