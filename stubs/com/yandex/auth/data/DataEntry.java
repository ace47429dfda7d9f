// Stands in for the account library's timestamped value of account extra data.
package com.yandex.auth.data;

public interface DataEntry {
    String getValue();

    long getTimestamp();

    void update(DataEntry entry);
}
