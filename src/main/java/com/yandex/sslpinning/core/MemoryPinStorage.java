/*
 * Keeps pins in memory as a map from list type to a set of pin strings, and stamps a last-modified
 * time in milliseconds on changes. read and readAll hand out copies of the sets. addItem swaps in
 * a new set by compare-and-replace, so concurrent adds are not lost. save replaces the whole map
 * with a new ConcurrentHashMap.
 */
package com.yandex.sslpinning.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

class MemoryPinStorage implements PinStorage {
    private Map mData;
    /**
     * Holds the System.currentTimeMillis value of the latest change; it is zero until the first
     * change.
     */
    private volatile AtomicLong mLastModified;

    @SuppressWarnings("unchecked")
    public MemoryPinStorage() {
        mData = new ConcurrentHashMap();
        mLastModified = new AtomicLong();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addDefaultValues(String key, String[] values) {
        // Defaults apply only to a type that is not present yet, so they never overwrite stored
        // pins, and the time changes only when something was inserted.
        if (!mData.keySet().contains(key)) {
            mData.put(key, new HashSet(Arrays.asList(values)));
            updateTime();
        }
    }

    @Override
    public Map readAll() {
        Map<String, Set<String>> newData = new HashMap<>();
        for (String type : (Set<String>) mData.keySet()) {
            Set<String> pins = read(type);
            newData.put(type, pins);
        }
        return newData;
    }

    @Override
    public void save(Map data) {
        mData = new ConcurrentHashMap(data);
        updateTime();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Set read(String type) {
        Set<String> list = (Set<String>) mData.get(type);
        return list == null ? null : new HashSet<String>(list);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean addItem(String type, String item) {
        // The cast holds because both the constructor and save install a ConcurrentHashMap.
        ConcurrentHashMap data = (ConcurrentHashMap) mData;
        Set<String> list;
        Set<String> copy;
        boolean result;
        // The loop copies the current set and adds to the copy. It installs the copy with
        // putIfAbsent if the type was absent, or with replace(type, old, copy) otherwise. If
        // another thread changed the entry in between, installing fails and the loop retries.
        // Example: two threads adding to an absent type each build a one-pin set; one putIfAbsent
        // wins, and the other retries and adds its pin to the winner's set.
        do {
            list = (Set<String>) data.get(type);
            copy = list == null ? new HashSet<String>() : new HashSet<String>(list);
            result = copy.add(item);
        } while (list == null ? data.putIfAbsent(type, copy) != null : !data.replace(type, list, copy));
        updateTime();

        return result;
    }

    @Override
    public boolean removeItem(String type, String item) {
        boolean result = false;
        Set<String> list = (Set<String>) mData.get(type);
        if (list != null) {
            updateTime();
            result = list.remove(item);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setItems(String type, Set items) {
        mData.put(type, new HashSet<String>(items));
        updateTime();
    }

    @Override
    public long getLastModified() {
        return mLastModified.get();
    }

    @Override
    public void updateLastModified() {
        updateTime();
    }

    private void updateTime() {
        mLastModified.set(System.currentTimeMillis());
    }
}
