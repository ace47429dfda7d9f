/*
 * Extra data about a toponym: a balloon point, house data, a list of highlight shapes and a
 * user-data flag, which serialize carries through an Archive in that order. The point and houses
 * are required: their setters pass values to JniHelpers.checkNotNull, and serialize uses addStruct
 * rather than the optional form. The highlight list is raw, final and handed out directly.
 * Serialize treats each of its items as one of five geometry variants.
 */
package ru.yandex.maps.mapkit.search;

import java.util.ArrayList;

import ru.yandex.maps.mapkit.geometry.CircleGeometry;
import ru.yandex.maps.mapkit.geometry.GeoBounds;
import ru.yandex.maps.mapkit.geometry.GeoPoint;
import ru.yandex.maps.mapkit.geometry.PolygonGeometry;
import ru.yandex.maps.mapkit.geometry.PolylineGeometry;
import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.JniHelpers;
import ru.yandex.maps.mapkit.internals.Serializable;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

public final class ToponymObjectMetadata$ToponymInfo extends Serializable
{
    public static final Serializable$Creator CREATOR = new Serializable$Creator(ToponymObjectMetadata$ToponymInfo.class);

    private GeoPoint balloonPoint;
    /**
     * Raw ArrayList; serialize is given GeoPoint, GeoBounds, CircleGeometry, PolylineGeometry and
     * PolygonGeometry as the allowed entry classes.
     */
    private final ArrayList highlightGeometry = new ArrayList();
    private Houses houses;
    private boolean isUserData;

    /**
     * Leaves balloonPoint and houses null until their setters run.
     */
    public ToponymObjectMetadata$ToponymInfo()
    {

    }

    /**
     * Sets the point and houses through the checked setters; the highlight list starts empty.
     */
    public ToponymObjectMetadata$ToponymInfo(GeoPoint ballonPoint, Houses houses, boolean isUserData)
    {
        this();
        setBallonPoint(ballonPoint);
        setHouses(houses);
        setIsUserData(isUserData);
    }

    public GeoPoint getBallonPoint()
    {
        return this.balloonPoint;
    }

    public void setBallonPoint(GeoPoint ballonPoint)
    {
        JniHelpers.checkNotNull(ballonPoint);
        this.balloonPoint = ballonPoint;
    }

    public Houses getHouses()
    {
        return this.houses;
    }

    public void setHouses(Houses houses)
    {
        JniHelpers.checkNotNull(houses);
        this.houses = houses;
    }

    /**
     * Returns the live list; there is no setter, so callers add geometries to it directly.
     */
    public ArrayList getHighlightGeometry()
    {
        return this.highlightGeometry;
    }

    public boolean isUserData()
    {
        return this.isUserData;
    }

    public void setIsUserData(boolean isUserData)
    {
        this.isUserData = isUserData;
    }

    @Override
    public void serialize(Archive archive)
    {
        balloonPoint = (GeoPoint)archive.addStruct(balloonPoint, GeoPoint.class);
        houses = (Houses)archive.addStruct(houses, Houses.class);
        archive.addListVariant(highlightGeometry, GeoPoint.class, GeoBounds.class, CircleGeometry.class, PolylineGeometry.class, PolygonGeometry.class);
        isUserData = archive.add(isUserData);
    }
}
