/*
 * Keeps at most one Serializable value for each exact runtime class. It serializes them as an item
 * count, then for each item its class name from KnownClasses followed by that item's own fields. A
 * single serialize method picks read or write according to the archive's direction.
 */
package ru.yandex.maps.mapkit.internals;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.maps.mapkit.any.AnyCollection;

public final class AnyCollectionImpl extends AnyCollection {
    private final HashMap<Class, Serializable> objects = new HashMap<Class, Serializable>();

    @Override
    public boolean hasItem(Class theClass) {
        return objects.containsKey(theClass);
    }

    @Override
    public Serializable getItem(Class theClass) {
        if (!hasItem(theClass)) {
            return null;
        }
        return (Serializable)theClass.cast(objects.get(theClass));
    }

    @Override
    public void setItem(Serializable item) {
        // The key is the item's runtime class, so a subclass instance is stored under its own
        // class and is not found by getItem with a parent class. The item must be non-null.
        objects.put(item.getClass(), item);
    }

    private void read(Archive archive) {
        int count = archive.add(0);
        // Reading replaces the whole content, so items held before the read are dropped even when
        // the archive holds fewer.
        objects.clear();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            String name = archive.add((String)null);
            Class objectType = KnownClasses.findClass(name);
            if (objectType == null) {
                // An unresolvable name stops the read at this entry. Entries read so far stay in
                // the map, and the rest of the archive is left unread.
                throw new RuntimeException(String.format("Unknown class name \"%s\"", name));
            }
            objects.put(objectType, archive.addStruct(null, objectType));
        }
    }

    private void write(Archive archive) {
        archive.add(objects.size());
        for (Map.Entry<Class, Serializable> entry : objects.entrySet()) {
            // The name precedes the fields because the reader needs it to choose the class to
            // instantiate. HashMap iteration order is arbitrary, but the reader does not depend on
            // item order.
            archive.add(KnownClasses.getClassName(entry.getValue().getClass()));
            entry.getValue().serialize(archive);
        }
    }

    @Override
    public void serialize(Archive archive) {
        if (archive.isRead()) {
            read(archive);
        } else {
            write(archive);
        }
    }
}
