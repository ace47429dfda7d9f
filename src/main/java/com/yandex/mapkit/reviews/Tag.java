/*
 * Plain value holding a tag's name, integer value and caption, with no native backing. serialize
 * reads or writes the three fields directly, in the fixed order name, value, caption, which
 * reading and writing must share.
 */
package com.yandex.mapkit.reviews;

import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

public final class Tag implements Serializable {

    /**
     * name and caption must not be null; value accepts any int.
     */
    public Tag(
        String name,
        int value,
        String caption) {
        if (name == null) {
            throw new IllegalArgumentException("Required field \"name\" cannot be null");
        }
        if (caption == null) {
            throw new IllegalArgumentException("Required field \"caption\" cannot be null");
        }
        this.name = name;
        this.value = value;
        this.caption = caption;
    }

    /**
     * Empty instance for serialize to fill; until then the strings are null and value is 0.
     */
    public Tag() {
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public String getCaption() {
        return caption;
    }

    @Override
    public void serialize(Archive archive) {
        name = archive.add(name, false);
        value = archive.add(value);
        caption = archive.add(caption, false);
    }

    public static String getNativeName() {
        return "yandex::maps::mapkit::reviews::Tag";
    }

    private String name;

    private int value;

    private String caption;
}
