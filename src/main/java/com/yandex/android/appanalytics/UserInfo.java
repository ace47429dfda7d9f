/*
 * User identity that the trackers copy field by field into Metrica's user info.
 */
package com.yandex.android.appanalytics;

import java.util.Map;

public interface UserInfo {
    public String getId();
    public String getType();
    public Map    getOptions();
}
