package ru.yandex.yandexcity.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.yandex.mapkit.GeoObject;
import com.yandex.runtime.Error;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URL;
import java.util.Scanner;

import localserver.LocalServers;
import localserver.Tokens;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.auth.data.AccountInfo;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.presenters.AuthorizationCallback;
import ru.yandex.yandexcity.presenters.PhotoLoadCallback2;

@RunWith(RobolectricTestRunner.class)
public class FotkiPhotoServiceTest {
    private final StringBuilder results = new StringBuilder();

    private JSONArray listed(String oid) throws Exception {
        URL url = new URL(System.getProperty("server.photos") + "/api/users/alice/photos/?address=" + oid);
        return new JSONObject(new Scanner(url.openStream()).useDelimiter("\\A").next()).getJSONArray("entries");
    }

    @Test
    public void uploadedPhotoIsListedThenDeleted() throws Exception {
        LocalServers.start();
        Tokens.add("token1", "alice");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        Analytics.INSTANCE.sessionStarted(app);
        AccountStore.writeAccount(app, new AccountInfo("alice", "token1", false), false);
        String oid = "p" + System.nanoTime();
        FotkiPhotoService service = new FotkiPhotoService(app);
        service.uploadPhoto(new byte[] {1, 2, 3}, new GeoObject("{\"oid\":\"" + oid + "\",\"name\":\"Cafe\",\"lat\":55.75,\"lon\":37.62,\"country\":\"Russia\",\"city\":\"Moscow\"}"), new PhotoLoadCallback2() {
            public void onProgress(float progress) {}
            public void onError(Error error) { results.append("upload-error "); }
            public void onComplete() { results.append("uploaded "); }
        }).upload();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        JSONArray entries = listed(oid);
        assertEquals(1, entries.length());
        service.deletePhoto(entries.getJSONObject(0).getString("id"), new AuthorizationCallback() {
            public void onAuthorized() { results.append("deleted"); }
            public void onAuthError(Error error) { results.append("delete-error"); }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("uploaded deleted", results.toString());
        assertTrue(listed(oid).length() == 0);
    }
}
