package ru.yandex.maps.mapkit.suggest;

import ru.yandex.maps.mapkit.internals.Archive;
import ru.yandex.maps.mapkit.internals.JniHelpers;
import ru.yandex.maps.mapkit.internals.Serializable;
import ru.yandex.maps.mapkit.internals.Serializable$Creator;

/** Element of returned suggest list meta-information, so user can visually differ
    the text, which applied to search query, from the text that appended by the search engine. */
public final class Highlight extends Serializable {
    /**
     * Must not be null once set through setType.
     */
    private Highlight$Type type;

    /**
     * Position in elements display text, from which the substring with required type starts.
     */
    private int start;

    /**
     * Position in elements display text, from which the substring with required type ends.
     */
    private int end;


    public Highlight() {}


    /**
     * Start and end are not checked against each other or against the display text length.
     */
    public Highlight(Highlight$Type input_type, int input_start, int input_end) {
        setType(input_type);
        setStart(input_start);
        setEnd(input_end);
    }

    public Highlight$Type getType() {
        return type;
    }

    public void setType(Highlight$Type value) {
        JniHelpers.checkNotNull(value);
        type = value;
    }



    public int getStart() {
        return start;
    }

    public void setStart(int value) {
        start = value;
    }



    public int getEnd() {
        return end;
    }

    public void setEnd(int value) {
        end = value;
    }




    /**
     * Wire order is type, start, end. The enum goes as a 4-byte index and each int as 4 bytes,
     * least significant first.
     */
    @Override
    public void serialize(Archive ar) {
        type = ar.addEnum(type, Highlight$Type.class);

        start = ar.add(start);

        end = ar.add(end);

    }

    public static final Serializable$Creator CREATOR = new Serializable$Creator(Highlight.class);
}
