/*
 * Drives banner display across activity resume and pause. On resume, activateContent decides
 * whether to ask the bound service for a startup, either at once if connected or after
 * onServiceConnected. The service answers through the result receiver in onReceiveResult, which
 * builds a YPLBannerView and loads its logo before announcing it. On pause, deactivateContent
 * reports how long a shown banner was displayed and unbinds. Reports made while disconnected are
 * queued and flushed on connection. mNecessaryShowBanner gates how often a new banner may be
 * built.
 */
package com.yandex.promolib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.yandex.promolib.campaign.Banner;
import com.yandex.promolib.reports.Reportable;
import com.yandex.promolib.service.YPLConnector;
import com.yandex.promolib.service.YPLConnector.ConnectionListener;
import com.yandex.promolib.service.YPLResultReceiver;
import com.yandex.promolib.service.YPLResultReceiver.Receiver;
import com.yandex.promolib.tasks.LoadLogoBitmapAndAnnounceTask;
import com.yandex.promolib.utils.NetworkUtils;
import com.yandex.promolib.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class YPLAdPromoterImpl implements YPLBannerView.OnAnnouncement, Reportable, ConnectionListener,
        Receiver {

    private static final String TAG = YPLAdPromoterImpl.class.getSimpleName();

    /**
     * Stands for "no activity", so get() returns null instead of the field itself being null.
     */
    private static final WeakReference mNullActivity = new WeakReference(null);

    /**
     * Static and shared by every instance and the facade; tuneByConfig merges into it.
     */
    static YPLConfiguration mCurrentConfiguration = new YPLConfiguration();

    private final Context mApplicationContext;

    private YPLConnector mServiceConnector;

    /**
     * Set when a startup must be sent once binding completes; onServiceConnected consumes it.
     */
    private boolean mNecessaryStartUpRequest;
    /**
     * Set on a return from the background or after a successful announcement; cleared when a
     * banner is built or an announcement fails.
     */
    private boolean mNecessaryShowBanner = false;
    private Object mNecessaryShowBannerSync = new Object();

    /**
     * Holds the activity last paused, which activityChanged compares against the current one.
     */
    private WeakReference mPreviousActivity;
    private WeakReference mCurrentActivity;

    private YPLResultReceiver mResultReceiver;

    /**
     * Reports waiting for a connection, guarded by synchronizing on the list itself.
     */
    private List mReports;

    private YPLBannerView mBannerView;

    YPLAdPromoterImpl(Context context) {

        YPLGlobalConfiguration.VersionInfo vi = YPLGlobalConfiguration.libVersion(context, context.getPackageName());

        String message =
                "> Initialization of YANDEXPLIB, VERSION: v_" 
                + vi.getVersion() 
                + ", TYPE: " + vi.getBuildType() 
                + (("false".equals("true"))  ? ", STATUS: IN DEVELOPMENT" : "");

        Log.println(Log.INFO, "[YANDEXPLIB]", message);

        mApplicationContext = context.getApplicationContext();

        mCurrentConfiguration.setPkg(context.getPackageName());

        mNecessaryStartUpRequest = false;

        mCurrentActivity = mPreviousActivity = mNullActivity;

        mServiceConnector = new YPLConnector(mApplicationContext);
        mServiceConnector.addConnectionListener(this);
        mResultReceiver = new YPLResultReceiver(new Handler());
        mReports = new ArrayList();

        mBannerView = null;

    }

    /**
     * Binding is asynchronous, so the startup is sent later from onServiceConnected; a false
     * argument only clears the pending flag.
     */
    void initiateStartUpConnection(boolean necessaryStartUpRequest) {
        if (necessaryStartUpRequest) {
            mNecessaryStartUpRequest = true;
            mServiceConnector.bindService();
        } else {
            mNecessaryStartUpRequest = false;
        }
    }

    
    void activateContent(Activity activity) {
        mResultReceiver.setReceiver(this);

        if (mServiceConnector != null) {
            mServiceConnector.scheduleKill(false);
        }

        boolean fromBackground = YPLActivityBackgroundManager.onResumeActivity(activity);

        if (fromBackground) {
            mNecessaryShowBanner = true;
        }

        mCurrentActivity = new WeakReference(activity);

        YPLBannerView.hide((Activity) mCurrentActivity.get());

        // The same activity class and no return from the background: an open banner is moved to
        // the new instance and announced again, and a closed one is dropped.
        if (!activityChanged() && !fromBackground) {
            if (mBannerView == null || mBannerView.isClosed()) {
                mBannerView = null;
            }
            else {
                mBannerView.setActivity(mCurrentActivity);
                announceBanner();
            }
        }

        else {

            // A different class closes the old banner as REACTION_IGNORED, reporting only if it
            // was still open; a return to the same class uses REACTION_NULL.
            if (mBannerView != null) {
                if (activityChanged()) {
                    mBannerView.hide("REACTION_IGNORED", !mBannerView.isClosed());
                }
                else {
                    mBannerView.hide("REACTION_NULL", true);
                }
                mBannerView = null;
            }

            YPLBannerView.hide((Activity) mCurrentActivity.get());

            boolean necessaryStartUpRequest = isTimeToShow(fromBackground);

            try {
                // When no startup is needed, initiateStartUpConnection just clears the flag; any
                // failure while sending falls back to binding and sending later.
                if (necessaryStartUpRequest && mServiceConnector.isConnectedToMaster()) {
                    Bundle bundle = new Bundle();
                    // The receiver is wrapped so the service in another package can deliver
                    // results to it.
                    bundle.putParcelable("RESULT_RECEIVER_OBJ",
                            Utils.resultReceiverAcrossPackages(mResultReceiver));
                    mServiceConnector.startUp(mCurrentConfiguration, bundle);
                }
                else {
                    initiateStartUpConnection(necessaryStartUpRequest);
                }
            } catch (Exception e) {
                initiateStartUpConnection(necessaryStartUpRequest);
            }
            
        }

    }

    private void announceBanner() {
        new LoadLogoBitmapAndAnnounceTask(mApplicationContext, mBannerView).execute();
    }

    /**
     * The checks run in order: the activity must allow a banner, and a UUID must be set. A return
     * from the background then succeeds without checking the network. Otherwise the gate must be
     * open and a network connection present.
     */
    private boolean isTimeToShow(boolean fromBackground) {

        boolean isTimeToShow = false;

        if (!YPLBannerView.isPossiblyToShowOnActivity((Activity) mCurrentActivity.get())) {
            return false;
        }

        final String uuid = mCurrentConfiguration.getUUID();
        if (uuid == null || uuid.length() == 0) {
            return false;
        }

        if (fromBackground) {
            return true;
        }

        if (!mNecessaryShowBanner) {
            return false;
        }
        
        isTimeToShow = NetworkUtils.hasConnection(mApplicationContext);

        return isTimeToShow;

    }

    /**
     * Compares classes, not instances, so a new instance of the same activity class counts as
     * unchanged. No current activity gives false; a current activity with no previous one gives
     * true.
     */
    private boolean activityChanged() {
        return mCurrentActivity.get() == null ? false : mPreviousActivity.get() == null ? true :
                !((Activity) mCurrentActivity.get()).getClass().equals(
                    ((Activity) mPreviousActivity.get()).getClass());
    }

    void deactivateContent(Activity activity) {

        // Runs first, while mBannerView still refers to the banner being shown.
        pauseBannerUpdateReport();

        YPLActivityBackgroundManager.onPauseActivity(activity);

        // Results that arrive while paused are no longer delivered to this object.
        mResultReceiver.setReceiver(null);

        mNecessaryStartUpRequest = false;

        mPreviousActivity = mCurrentActivity;

        mCurrentActivity = mNullActivity;

        mServiceConnector.unbindService();

        if (mServiceConnector != null) {
            mServiceConnector.scheduleKill(true);
        }

    }

    /**
     * Sends only for a banner that is still open and not marked bad, recording its display start
     * time and the current time as finish.
     */
    private void pauseBannerUpdateReport() {
        if (mBannerView != null && !mBannerView.isClosed()
                && !mBannerView.isBad()) {

            long finishDisplayTime = System.currentTimeMillis();

            Bundle bundle = new Bundle();

            bundle.putInt("REPORT_ACTION", 1);
            bundle.putString("REPORT_CAMPAIGN_ID",
                    mBannerView.getBannerInfo().getCampaignID());
            bundle.putInt("REPORT_EXPOSURE_NUM",
                    mBannerView.getBannerInfo().getCampaignExposures());
            bundle.putString("REPORT_TYPE", "NONE");
            bundle.putString("REPORT_PKG", mApplicationContext.getPackageName());
            bundle.putLong("REPORT_START_TIME", mBannerView.getStartTimeDisplaying());
            bundle.putLong("REPORT_FINISH_TIME", finishDisplayTime);
            bundle.putString("REPORT_URL",
                    mBannerView.getBannerInfo().getCampaignReportUrl());

            report(bundle);
        }
    }

    public void report(Bundle data) {
        try {

            fixReportTimeIfNecessary(data);

            if (mServiceConnector.isConnectedToMaster()) {
                mServiceConnector.report(mCurrentConfiguration, data);
            }
            else {
                synchronized (mReports) {
                    mReports.add(data);
                }
                mServiceConnector.bindService();
            }
        } catch (Exception e) {
            mServiceConnector.bindService();
        }
    }

    /**
     * A negative start is replaced by the current time. The finish is checked only when a start
     * exists, and it is raised to no earlier than the start. Example: a start of -1 at time 7000
     * becomes 7000; a finish of 6500 then becomes 7000.
     */
    static final void fixReportTimeIfNecessary(Bundle data) {
        if (data.containsKey("REPORT_START_TIME")) {
            long startTimeMillis = data.getLong("REPORT_START_TIME");
            startTimeMillis = startTimeMillis < 0 ? System.currentTimeMillis() : startTimeMillis;
            data.putLong("REPORT_START_TIME", startTimeMillis);
            if (data.containsKey("REPORT_FINISH_TIME")) {
                long finishTimeMillis = data.getLong("REPORT_FINISH_TIME");
                finishTimeMillis =
                        finishTimeMillis < 0 ? System.currentTimeMillis() : finishTimeMillis;
                finishTimeMillis = Math.max(startTimeMillis, finishTimeMillis);
                data.putLong("REPORT_FINISH_TIME", finishTimeMillis);
            }
        }
    }

    @Override
    public void onServiceConnected() {
        // The queue is copied and cleared before sending, so each queued report is sent at most
        // once.
        synchronized (mReports) {

            List<Bundle> reports = new ArrayList<Bundle>(mReports);
            mReports.clear();

            try {
                for (Bundle report : reports) {
                    mServiceConnector.report(mCurrentConfiguration, report);
                }
            } catch (Exception e) {
            }

        }

        // Sends the startup deferred by initiateStartUpConnection.
        if (mNecessaryStartUpRequest) {
            mNecessaryStartUpRequest = false;
            try {
                Bundle bundle = new Bundle();
                bundle.putParcelable("RESULT_RECEIVER_OBJ",
                        Utils.resultReceiverAcrossPackages(mResultReceiver));
                mServiceConnector.startUp(mCurrentConfiguration, bundle);
            } catch (RemoteException e) {
                ;
            }
        }
    }

    @Override
    public void onServiceDisconnected() {
        ;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        switch (resultCode) {
            // Only result code 2 is handled; other codes are ignored.
            case 2:

                Banner bannerInfo = Utils.bannerFromBundle(resultData);

                String ss = resultData.getString("DST_PKG");
                // Results meant for another package are ignored.
                if (ss.equals(mApplicationContext.getPackageName())) {

                    synchronized(mNecessaryShowBannerSync) {                        
                        // Checking and closing the gate together under the lock lets only one
                        // result build a banner; break leaves the switch without building one.
                        if (mNecessaryShowBanner && YPLBannerView.isPossiblyToShowOnActivity((Activity) mCurrentActivity.get())) {
                            mNecessaryShowBanner = false;
                        }
                        else {
                            break;
                        }
                    }

                    mBannerView = new YPLBannerView(bannerInfo, mCurrentActivity,
                            mApplicationContext.getPackageName(), this);

                    mBannerView.setFadeOutDelayMillis(mCurrentConfiguration.getBannerFadeOutDelayMillis());
                    
                    mBannerView.setReportableCallback(this);
        
                    new LoadLogoBitmapAndAnnounceTask(mApplicationContext, mBannerView).execute();

                }

                break;
            default:
                break;
        }

    }

    static void tuneByConfig(YPLConfiguration pplConfig) {
        mCurrentConfiguration.overlapByConfig(pplConfig);
    }

    /**
     * Success reopens the gate for the next banner, and failure keeps it closed.
     */
    @Override
    public void onAnnouncementFinished(boolean anouncementFailed) {
        if (!anouncementFailed) {
            mNecessaryShowBanner = true;
        } else {
            mNecessaryShowBanner = false;
        }
    }

    /**
     * The cast requires a Bundle; any other Parcelable throws ClassCastException.
     */
    @Override
    public void report(Parcelable report) {
        report((Bundle) report);
    }

}
