package com.yandex.auth.data;

import com.yandex.auth.ExtraData;

import java.util.Map;
import java.util.Set;

/**
 * Structure to hold meta information about an acoount
 *
 */
public abstract class ExtraDataBase implements ExtraData {

  /**
   * Puts value to storage under an internal (prefixed) key
   *
   * @param key Key
   * @param value Value
   * @return true if the value was stored
   */
  public abstract boolean putInternal(final String key, final String value);
  public abstract String serialize();
  public abstract DataEntry getEntry(String key);
  public abstract String getValue(String key);
  public abstract void mergeFrom(ExtraDataBase other);
  public abstract Map getEntries();

  /**
   * Two instances are equal when they have the same number of keys and each key maps to an equal
   * non-null value in the other. Only values are compared, not timestamps.
   */
  @Override
  public boolean equals(Object obj) {

    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof ExtraDataBase)) {
      return false;
    }

    // Only getKeySet and get are needed, so the ExtraData interface is enough here.
    final ExtraData anotherExtraData = (ExtraData) obj;

    Set<String> keySet = getKeySet();
    Set<String> anotherKeySet =
        anotherExtraData.getKeySet();

    if (!(keySet.size() == anotherKeySet.size())) {
      return false;
    }

    for (final String key : keySet) {
      String anotherValue = anotherExtraData.get(key);
      boolean result = anotherValue != null && anotherValue.equals(get(key));
      if (!result) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    // A null map hashes to 0.
    return getEntries() != null ? getEntries().hashCode() : 0;
  }
}
