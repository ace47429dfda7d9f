/*
 * Enumerates the variants that RandomArchiveWriter produces for one type. The constructor does a
 * dry run at index 0 to learn the count, and moveNext or setIndex then rebuilds the current object
 * for a given index.
 */
package ru.yandex.maps.mapkit.tests;

import ru.yandex.maps.mapkit.internals.Serializable;

public final class RandomObjectConstructor
{
    private final RandomArchiveWriter writer = new RandomArchiveWriter();
    private final Class type;
    private final long total;
    private long index;
    private Serializable current;

    public RandomObjectConstructor(Class type) {
        this.type = type;
        writer.create(this.type, 0);
        this.total = writer.getTotal();
        // Starts before the first variant so that the first moveNext yields index 0.
        this.index = -1;
    }

    public boolean hasNext() {
        return index + 1 < total;
    }

    public void moveNext() {
        if (!hasNext()) {
            throw new RuntimeException(String.format(
                "All %d variants of object of type %s generated", getTotal(), type.getName()));
        }

        setIndex(index + 1);
    }

    public Serializable getCurrent() {
        return current;
    }

    public void setIndex(long index) {
        this.index = index;
        // There is no range check here; each call builds a new object.
        current = writer.create(type, index);
    }

    public long getIndex() {
        return index;
    }

    public long getTotal() {
        return total;
    }
}
