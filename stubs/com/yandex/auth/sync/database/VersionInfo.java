// Stands in for the account library's version of another account manager.
package com.yandex.auth.sync.database;

public final class VersionInfo {
    public final float version;

    public VersionInfo(float version) {
        this.version = version;
    }
}
