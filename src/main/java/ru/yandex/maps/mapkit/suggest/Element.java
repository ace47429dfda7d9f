package ru.yandex.maps.mapkit.suggest;

import java.util.ArrayList;

import ru.yandex.maps.mapkit.LocalizedValue;
import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.JniHelpers;
import ru.yandex.maps.mapkit.internals.Serializable;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

/** A suggest element. */
public final class Element extends Serializable {
    /**
     * Type of returned element
     */
    private Element$Type type;

    /**
     * Text to display to user.
     */
    private String displayText;

    /**
     * Text for resolving.
     */
    private String searchText;

    /**
     * The distance from the point around which the search was performed.
     * May not be set.
     */
    private LocalizedValue distance;

    /**
     * List of found text parts with meta-information, so user can visually differ
     * the text, which appished to search query, from the text that appended by the search engine.
     */
    private final ArrayList highlights = new ArrayList<Highlight>();


    public Element() {}


    /**
     * The highlights are copied into this element's own list, so later changes to input_highlights
     * do not reach it. Passing null for the list throws.
     */
    public Element(Element$Type input_type, String input_displayText, String input_searchText, LocalizedValue input_distance, ArrayList<Highlight> input_highlights) {
        setType(input_type);
        setDisplayText(input_displayText);
        setSearchText(input_searchText);
        setDistance(input_distance);
        highlights.addAll(input_highlights);
    }

    public Element$Type getType() {
        return type;
    }

    /**
     * Type, display text and search text must not be null. Distance is the only field that may
     * stay unset.
     */
    public void setType(Element$Type value) {
        JniHelpers.checkNotNull(value);
        type = value;
    }



    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String value) {
        JniHelpers.checkNotNull(value);
        displayText = value;
    }



    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String value) {
        JniHelpers.checkNotNull(value);
        searchText = value;
    }



    public LocalizedValue getDistance() {
        return distance;
    }

    public void setDistance(LocalizedValue value) {
        distance = value;
    }



    /**
     * This is the live internal list, so changes made through it change this element.
     */
    public ArrayList<Highlight> getHighlights() {
        return highlights;
    }




    /**
     * One method serves both reading and writing, since each field takes the archive's return
     * value. The order type, displayText, searchText, distance, highlights is the wire layout and
     * must match the other side.
     */
    @Override
    public void serialize(Archive ar) {
        type = ar.addEnum(type, Element$Type.class);

        displayText = ar.add(displayText);

        searchText = ar.add(searchText);

        // Distance is optional: a presence flag is written first, then the data only if set.
        distance = ar.addOptionalStruct(distance, LocalizedValue.class);

        // The list is final, so it is filled in place rather than reassigned.
        ar.addList(highlights, Highlight.class);

    }

    public static final Serializable$Creator CREATOR = new Serializable$Creator(Element.class);
}
