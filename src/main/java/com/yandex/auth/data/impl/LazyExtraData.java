/*
 * Holds a serialized string and deserializes it only on the first getEntries call. Double-checked
 * locking on the volatile cache ensures this happens once. Until then, serialize and toString
 * return the string unchanged.
 */
package com.yandex.auth.data.impl;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.data.ExtraDataBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation that doesn't deserialize its content until getEntries is called.
 *
 */
public final class LazyExtraData extends MapExtraData {

  private final String key;
  private volatile ExtraDataBase cache;

  public LazyExtraData(String key) {
    super(new HashMap());
    this.key = key;
  }

  @Override
  public final Map getEntries() {
    if (cache == null) {
      synchronized (this) {
        if (cache == null) {
          cache = AuthenticatorUiUtils.deserializeExtraData(key);
        }
      }
    }
    return cache.getEntries();
  }

  @Override
  public final String serialize() {
    // Before the first read, the original string is returned unchanged.
    return cache == null ? key : cache.serialize();
  }

  @Override
  public final String toString() {
    return cache == null ? key : super.toString();
  }
}
