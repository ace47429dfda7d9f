/*
 * Keeps the last 30 request descriptions in a fixed ring buffer and echoes each one to the debug
 * log. Callers add entries through addFormattedMessage. sendByEmail writes the ring to a file,
 * oldest entry first, and hands that file to an email app.
 */
package ru.yandex.yandexcity.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.AppInfo;

/**
 * Ведет протокол сетевых запросов.
 */
public final class RequestLog {
    public static final RequestLog INSTANCE = new RequestLog();
    private final static int size = 30;  //размер протокола
    private final String[] messages = new String[size];
    /**
     * Slot the next entry goes into; once the ring has wrapped, this is also the oldest entry.
     */
    private int nextIndex = 0;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd kk:mm:ssZ");
    private boolean enabled = true;

    /**
     * Fills every slot with an empty string, so sendByEmail can write all 30 slots without null
     * checks; unused slots become blank lines.
     */
    public RequestLog() {
        for (int i = 0; i < size; i++) {
            messages[i] = "";
        }
    }

    /**
     * Добавляет в протокол запись
     *
     * @param method метод запроса
     * @param command  определяет запрос
     * @param details  дополнительные данные
     */
    private void addMessage(String method, String command, String details) {
        // Entries look like "<date>: <method> (<command>): <details>", and the last part is
        // dropped for null or empty details.
        if (enabled) {
            StringBuilder builder = new StringBuilder();
            builder.append(dateFormat.format(new Date()));
            builder.append(": ");
            builder.append(method);
            builder.append(" (");
            builder.append(command);
            builder.append(")");
            if (details != null && details.length() > 0) {
                builder.append(": ");
                builder.append(details);
            }
            messages[nextIndex] = builder.toString();
            Log.d("Requests", messages[nextIndex]);
            // After slot 29 the index wraps to 0, so the next entry overwrites the oldest one.
            ++nextIndex;
            if (nextIndex >= size) {
                nextIndex = 0;
            }
        }
    }

    /**
     * Добавляет в протокол запись, используя форматирование
     *
     * @param method      метод запроса
     * @param command       определяет запрос
     * @param detailFormat строка форматирования
     * @param args         переменные для шаблона
     */
    public void addFormattedMessage(String method, String command, String detailFormat, Object... args) {
        // Formatting happens before addMessage checks enabled, and a detailFormat that does not
        // fit args throws from String.format.
        addMessage(method, command, String.format(detailFormat, args));
    }

    /**
     * Отправляет протокол по почте
     *
     * @param context     содержит адрес, куда отправлять почту (строковой ресурс mail_request)
     */
    public void sendByEmail(Context context) {
        String address = context.getResources().getString(R.string.mail_request);
        // Without an address in the resource, nothing is written or sent.
        if (address == null || address.length() == 0) {
            return;
        }
        try {
            // The file sits in the app's external files directory and is overwritten on each call.
            final File file = new File(context.getExternalFilesDir(null), "requests_log.txt");
            final OutputStream outputStream = new FileOutputStream(file);
            try {
                for (int i = 0; i < size; ++i) {
                    // Starting at nextIndex gives oldest-first order: after 32 entries nextIndex
                    // is 2, so slots 2 through 29 are written, then 0 and 1.
                    byte[] bytes = messages[(nextIndex + i) % size].getBytes();
                    outputStream.write(bytes);
                    outputStream.write('\n');
                }
            } finally {
                outputStream.close();
            }

            final AppInfo appInfo = AppInfo.getInstance(context);
            // The subject holds the app name, the version name, the version code in parentheses,
            // then the device model and the Android release, as in "<app> 1.2(34). <model> Android
            // <release>".
            final String subject = String.format("%s %s(%d). %s Android %s",
                    context.getResources().getString(R.string.app_name),
                    appInfo.getVersionName(),
                    appInfo.getVersionCode(),
                    Build.MODEL,
                    Build.VERSION.RELEASE);

            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            sendIntent.setType("text/plain");
            context.startActivity(sendIntent);
        } catch (Exception ex) {
            Log.w("Requests", "Cannot send email. " + ex.getMessage());
        }
    }
}
