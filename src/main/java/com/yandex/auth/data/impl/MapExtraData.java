/*
 * A map-backed store of DataEntry values. Keys starting with an underscore are reserved for the
 * internal put and get pair, which add that prefix. Each write is stamped with the current time.
 * serialize writes the serializer code followed by its JSON. mergeFrom combines entries by
 * timestamp. All access goes through getEntries, so a subclass that overrides it also redirects
 * put, get and merge.
 */
package com.yandex.auth.data.impl;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.ExtraData;
import com.yandex.auth.data.DataEntry;
import com.yandex.auth.data.ExtraDataBase;
import com.yandex.auth.data.ExtraDataSerializer;
import com.yandex.auth.data.SerializationException;
import com.yandex.auth.data.ValidationException;
import com.yandex.auth.util.CommonUtils;

import java.util.Map;
import java.util.Set;

public class MapExtraData extends ExtraDataBase {

  private static final String DELIMETER = ",";
  private static final String logTag = CommonUtils.getClassName(ExtraData.class);
  private final Map entries;

  public MapExtraData(Map map) {
    super();
    this.entries = map;
  }

  @Override
  public boolean put(String key, String value) {
    // For example, put("_x") throws, while putInternal("x") stores the value under "_x".
    if (key.startsWith("_")) {
      throw new IllegalStateException("Invalid key " + key + ". Keys with prefix _ are not allowed. ");
    }

    return putTimestamped(key, value);
  }

  @Override
  public final boolean putInternal(String key, String value) {
    return putTimestamped(prefixKey(key), value);
  }

  private boolean putTimestamped(String key, String value) {
    // Timestamps are in seconds, which matches the time field that JsonSerializer reads and
    // writes.
    getEntries().put(key, AuthenticatorUiUtils.createTimedEntry(System.currentTimeMillis() / 1000, value));
    return true;
  }

  @Override
  public Map getEntries() {
    return entries;
  }

  @Override
  public final String getValue(String key) {
    return get(prefixKey(key));
  }

  public String get(String key) {
    // An absent key returns null.
    if (getEntries().containsKey(key)) {
      return ((DataEntry) getEntries().get(key)).getValue();
    }
    return null;
  }

  @Override
  public Set<String> getKeySet() {
    return getEntries().keySet();
  }

  @Override
  public final DataEntry getEntry(String key) {
    return (DataEntry) getEntries().get(key);
  }

  private static final String prefixKey(String key) {
    return "_" + key;
  }

  @Override
  public String serialize() {
    final ExtraDataSerializer serializer;

    try {
      serializer = new JsonSerializer();
      String code = serializer.getCode();

      // The code has to start with '@' and be exactly four characters long. The JSON code passes
      // both checks, giving output such as @jsn followed by the JSON object.
      if (!code.startsWith("@")) {
        throw new ValidationException("Serializator code must start with '@'");
      }

      if (code.length() != 4) {
        throw new ValidationException("Serializator code must be length of 4");
      }

      return serializer.getCode() + serializer.serialize(this);
    } catch (SerializationException e) {
      // On a serialization failure the caller gets null.
      e.printStackTrace();
      return null;
    }
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, DataEntry> e : (Set<Map.Entry<String, DataEntry>>) getEntries().entrySet()) {
      sb.append(e.getKey() + ":" + e.getValue().toString());
      sb.append(DELIMETER + " ");
    }
    return sb.toString();
  }

  @Override
  public final void mergeFrom(ExtraDataBase another) {
    // missing keys are copied, existing entries take the newer value
    final Map ours = getEntries();

    new StringBuilder().append("sync starts with size of ")
        .append(ours.size()).append(" with instance ").append(another);

    // A missing key gets the other instance's entry object itself, so both maps then hold the same
    // entry. An existing key keeps whichever entry is newer: if ours is at time 10 and the other's
    // at 20, ours takes the other's value and time.
    for (String key : (Set<String>) another.getKeySet()) {
      final DataEntry existing = getEntry(key);
      final DataEntry ent = another.getEntry(key);
      if (existing == null) {
        ours.put(key, ent);
      } else {
        existing.update(ent);
      }
    }
    new StringBuilder().append("sync ended with ").append(ours.size()).append(" elements ");
  }
}
