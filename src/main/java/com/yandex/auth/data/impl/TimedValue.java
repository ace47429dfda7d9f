/*
 * Holds a string value and the time it was set. update is the only way to change it, and it adopts
 * the other entry only when that entry's timestamp is strictly later. Equality and the hash code
 * both use the value and the timestamp.
 */
package com.yandex.auth.data.impl;

import com.yandex.auth.data.DataEntry;

public final class TimedValue implements DataEntry {
  private long timestamp;
  private String value;

  public TimedValue(long timestamp, String value) {
    super();
    this.timestamp = timestamp;
    this.value = value;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public String toString() {
    return value;
  }

  @Override
  public void update(DataEntry entry) {
    // Equal timestamps keep the current value. For example, with timestamp 100, an update at 100
    // changes nothing, while one at 101 replaces both fields.
    if (entry.getTimestamp() > timestamp) {
      timestamp = entry.getTimestamp();
      value = entry.getValue();
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DataEntry that = (DataEntry) o;

    if (timestamp != that.getTimestamp()) return false;
    if (value != null ? !value.equals(that.getValue()) : that.getValue() != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = value != null ? value.hashCode() : 0;
    // Folds the high 32 bits of the long into the int so that both halves affect the hash.
    result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
    return result;
  }
}
