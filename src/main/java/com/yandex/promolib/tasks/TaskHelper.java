/*
 * Keeps at most one running CampaignTask and forwards the banner it finds to a ResultReceiver.
 * addSturtUpTask starts a task for an app, ignores a repeat for the same UID, and kills and
 * replaces a task for a different UID; kill stops the current one. When a CampaignTask finishes it
 * calls onPostExecute, which on success without cancellation packs the banner and destination
 * package into a Bundle and sends it with result code 2, then clears the slot if it still holds
 * that task.
 */
package com.yandex.promolib.tasks;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.yandex.promolib.campaign.Banner;
import com.yandex.promolib.service.BoundItem;
import com.yandex.promolib.utils.Utils;

public class TaskHelper implements TaskExecutable {

    private static final String TAG = TaskHelper.class.getSimpleName();

    /**
     * Lock guarding mCampaignTask in every method that reads or replaces it.
     */
    private final Object mSync = new Object();
    private final Context mContext;

    private ResultReceiver mReceiver = null;

    private CampaignTask mCampaignTask = null;

    public TaskHelper(Context context) {
        this.mContext = context;
        this.mCampaignTask = null;
    }

    public void kill() {
        synchronized (mSync) {
            if (mCampaignTask != null) {
                mCampaignTask.kill();
            }
            mCampaignTask = null;
        }
    }

    public void addSturtUpTask(BoundItem app) {
        // Only one CampaignTask is kept; a task for another app replaces it.
        synchronized (mSync) {
            if (mCampaignTask == null) {
                // Start task
                mCampaignTask = new CampaignTask(app, this);
                mCampaignTask.start();
            } else if (mCampaignTask.getApplication().getUID() == app.getUID()) {
                return;
            } else {
                // We should kill saved task because we will start another one
                mCampaignTask.kill();
                // Start new task
                mCampaignTask = new CampaignTask(app, this);
                mCampaignTask.start();
            }
        }
    }

    @Override
    public void onPreExecute(Object caller) {
    }

    @Override
    public void onPostExecute(Object caller, boolean success) {
        if (caller instanceof CampaignTask) {
            synchronized (mSync) {
                final CampaignTask task = (CampaignTask) caller;

                // We have found some banner in the app
                if (success && !task.isCancelled()) {
                    final Banner banner = task.getResultBanner();
                    final Bundle data = new Bundle();

                    Utils.addBannerToBundle(banner, data);

                    data.putString("DST_PKG", task.getDestinationPkg());

                    // No result is sent until setReceiver has supplied a receiver; until then a
                    // found banner is dropped.
                    if (mReceiver != null) {
                        mReceiver.send(2, data);
                    }
                }

                // A killed task may still report back after a new one has replaced it; this
                // identity check keeps that late callback from clearing the newer task.
                if (mCampaignTask == task) {
                    mCampaignTask = null;
                }
            }
        }
    }

    public void setReceiver(ResultReceiver receiver) {
        mReceiver = receiver;
    }

}
