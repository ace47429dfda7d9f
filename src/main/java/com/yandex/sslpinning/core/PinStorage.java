/*
 * Defines storage for pin strings grouped into sets by uuid, with bulk read and save and a
 * last-modified timestamp.
 */
package com.yandex.sslpinning.core;

import java.util.Map;
import java.util.Set;

interface PinStorage {
    boolean addItem(String uuid, String pin);
    boolean removeItem(String uuid, String pin);

    Map readAll();
    Set read(String uuid);
    void save(Map forSave);
    void setItems(String uuid, Set items);

    void addDefaultValues(String uuid, String[] defaults);

    void updateLastModified();
    long getLastModified();
}
