// Stand-in for the metrics SDK's internal API: the uuid and device id are made here once and kept
// in a file under the stubs' data folder (system property stubs.data), so they stay across starts.
package com.yandex.metrica;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class YandexMetricaInternal {

    public static void initialize(Context context) {}

    public static IReporter sharedReporter(Context context, final String apiKey) {
        return new IReporter() {
            public void onResumeActivity(Activity a) { YandexMetrica.keep(apiKey, "resume " + a.getClass().getName()); }
            public void onPauseActivity(Activity a) { YandexMetrica.keep(apiKey, "pause " + a.getClass().getName()); }
            public void reportEvent(String event) { YandexMetrica.keep(apiKey, event); }
            public void reportEvent(String event, Map params) { YandexMetrica.keep(apiKey, event + " " + params); }
            public void setUserInfo(UserInfo userInfo) { YandexMetrica.keep(apiKey, "set " + userInfo); }
            public void reportUserInfoEvent(UserInfo userInfo) { YandexMetrica.keep(apiKey, "report " + userInfo); }
        };
    }

    public static void setUserInfo(UserInfo userInfo) { YandexMetrica.keep(null, "set " + userInfo); }

    public static void reportUserInfoEvent(UserInfo userInfo) { YandexMetrica.keep(null, "report " + userInfo); }

    public static String getDeviceId(Context context) { return ids().getProperty("device_id"); }

    public static String getUuId(Context context) { return ids().getProperty("uuid"); }

    public static void requestStartupIdentifiers(Context context, final IIdentifierCallback callback) {
        Properties ids = ids();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("yandex_mobile_metrica_device_id", ids.getProperty("device_id"));
        params.put("yandex_mobile_metrica_uuid", ids.getProperty("uuid"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { callback.onReceive(params); }
        });
    }

    private static synchronized Properties ids() {
        File file = new File(System.getProperty("stubs.data", "target/stub-data"), "startup-ids.properties");
        Properties ids = new Properties();
        try {
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) { ids.load(in); }
            } else {
                ids.setProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
                ids.setProperty("device_id", UUID.randomUUID().toString().replace("-", ""));
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) { ids.store(out, null); }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ids;
    }
}
