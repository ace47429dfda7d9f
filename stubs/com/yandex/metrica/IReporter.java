// Stand-in for the metrics SDK's per-key reporter.
package com.yandex.metrica;

import android.app.Activity;

import java.util.Map;

public interface IReporter {
    void onResumeActivity(Activity activity);
    void onPauseActivity(Activity activity);
    void reportEvent(String event);
    void reportEvent(String event, Map params);
    void setUserInfo(UserInfo userInfo);
    void reportUserInfoEvent(UserInfo userInfo);
}
