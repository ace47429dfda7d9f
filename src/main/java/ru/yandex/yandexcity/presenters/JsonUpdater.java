/*
 * Base for a resource whose local copy is refreshed from a URL. Subclasses supply the URL, the
 * local file name and a preference key prefix. checkForUpdate starts a JsonDownloadTask only when
 * at least a day has passed since the stored update time. A successful download calls markUpdated
 * to move that time forward, and a failed one leaves it unchanged, so the next check retries.
 */
package ru.yandex.yandexcity.presenters;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

import ru.yandex.yandexcity.Application;

public abstract class JsonUpdater {

    /**
     * One private preferences file is shared by every subclass; entries are kept apart by their
     * key prefix.
     */
    private SharedPreferences prefs = Application.getContext().getSharedPreferences("Yandex.Places.JsonUpdater", 0);
    /**
     * getKeyPrefix is called from a field initialiser, which runs before the subclass constructor
     * body and before the subclass's own fields are set.
     */
    private final String lastUpdatedKey = getKeyPrefix() + "-last-updated";
    final Context context;

    protected abstract String getUrl();

    protected abstract String getFileName();

    protected abstract String getKeyPrefix();

    public JsonUpdater(Context context) {
        this.context = context;
    }

    private boolean isUpdateDue() {
        final Calendar lastUpdate = Calendar.getInstance();
        lastUpdate.setTimeInMillis(this.prefs.getLong(this.lastUpdatedKey, 0));
        // Example: an update stored at noon becomes due just after noon the next day; a missing
        // value of 0 is long past and is always due.
        lastUpdate.add(Calendar.DATE, 1);
        return lastUpdate.before(Calendar.getInstance());
    }

    final void markUpdated() {
        SharedPreferences.Editor prefsEditor = this.prefs.edit();
        prefsEditor.putLong(this.lastUpdatedKey, System.currentTimeMillis());
        prefsEditor.apply();
    }

    public void checkForUpdate() {
        if (isUpdateDue() && loadTask == null) {
            loadTask = new JsonDownloadTask(this,  new Date(this.prefs.getLong(this.lastUpdatedKey, 0)));
            loadTask.execute();
        }
    }

    /**
     * Static, so only one download runs at a time across all updaters; JsonDownloadTask resets it
     * to null when it finishes.
     */
    static JsonDownloadTask loadTask;
}
