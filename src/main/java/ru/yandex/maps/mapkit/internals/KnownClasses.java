package ru.yandex.maps.mapkit.internals;

import java.util.HashMap;

public class KnownClasses {
    /**
     * Two HashMaps kept in step by registerType, one from native name to class and one from class
     * to name. They have no synchronization.
     */
    private static HashMap knownClasses = new HashMap();
    private static HashMap knownNames = new HashMap();

    public static String getClassName(Class clazz) {
        return (String) knownNames.get(clazz);
    }

    /**
     * Registering a name or class again replaces the earlier entry in that direction. The reverse
     * map can still hold the old pairing.
     */
    public static void registerType(Class clazz, String className) {
        knownClasses.put(className, clazz);
        knownNames.put(clazz, className);
    }

    /**
     * Returns null for a name that was never registered.
     */
    public static Class findClass(String className) {
        return (Class) knownClasses.get(className);
    }
}
