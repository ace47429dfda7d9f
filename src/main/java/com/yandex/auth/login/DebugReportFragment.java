/*
 * Adds a debug dialog to the auth screen: once the activity exists, the am_logo view gets a click
 * listener, and a click shows the build mode, package, app and library versions and OAuth host
 * with Copy and Send buttons. The buttons' listeners cancel any running reportTask and start a
 * CopyReportTask or SendReportTask, whose shared ReportTask2 base calls the static buildAppInfo,
 * buildStatInfo and buildConfigInfo from its background thread. onPause cancels the task so a
 * pending report is not delivered after the fragment pauses.
 */
package com.yandex.auth.login;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.auth.AmConfig;
import com.yandex.auth.R;
import com.yandex.auth.analytics.AnalyticsRegistry;
import com.yandex.auth.base.BaseAuthFragment;
import com.yandex.auth.account.AppState;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.DelegatingClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug report fragment.
 */
public class DebugReportFragment extends BaseAuthFragment implements View.OnClickListener {

  private static final String logTag = CommonUtils.getClassName(DebugReportFragment.class);
  /**
   * Raw AsyncTask shared with the dialog button listeners, which replace it; null until the first
   * report is requested.
   */
  AsyncTask reportTask = null;

  /**
   * Inflates the debug logo view.
   *
   * @param inflater
   *          the inflater
   * @param container
   *          the container
   * @param savedInstanceState
   *          the saved instance state
   * @return the view
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View logoView = inflater.inflate(R.layout.am_debug_logo, container, false);
    return logoView;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The logo is looked up in the whole activity, not in this fragment's view; if the layout has
    // no am_logo, nothing becomes clickable.
    View logoContainer = getActivity().findViewById(R.id.am_logo);
    if (logoContainer != null) {
      View.OnClickListener listener = new DelegatingClickListener(DebugReportFragment.this);
      logoContainer.setOnClickListener(listener);
    }
  }

  /**
   * On pause.
   */
  @Override
  public void onPause() {
    super.onPause();
    cancelReportTask();
  }

  /**
   * On click.
   * 
   * @param v
   *          the v
   */
  @Override
  public void onClick(View v) {
    // Four lines, e.g. "Release application", the package name, "1.0/2.70(1895)" for app version,
    // library version and build number, then the OAuth host.
    String infoFmt = "%s application%n" + "%s%n" // packagename
        + "%s/%s(%s)%n" // app version/library version(build number)
        + "%s"; // oauth host
    String packageName = getActivity().getPackageName();
    PackageInfo packageInfo = getPackageInfo2();
    String applicationInfo = String.format(infoFmt, getBuildMode(), packageName,
        packageInfo.versionName, "2.70", "1895",
        getAmConfig().params.mOauthHost);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(applicationInfo);
    builder.setPositiveButton("Copy AM report", new CopyReportClickListener(this));
    builder.setNegativeButton("Send AM report", new SendReportClickListener(this));

    AlertDialog dialog = builder.show();
    dialog.setCanceledOnTouchOutside(false);
  }


  /** Get build mode */
  static String getBuildMode() {
    // Taken from AppState, unlike the isDebug value in the config section of the report.
    return AppState.isDebugMode() ? "Debug" : "Release";
  }

  /**
   * Read current package info.
   * 
   * @return the package info
   */
  // package
  final PackageInfo getPackageInfo2() {
    // Returns null, after logging a warning, when the package manager cannot find this package.
    PackageInfo pi = null;
    try {
      pi =
          getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(logTag, "Can't find self package", e);
    }
    return pi;
  }

  /** Cancel task for building report. */
  final void cancelReportTask() {
    // Cancels with interruption only a task that exists and is not already cancelled; calling
    // cancel on a task that has already finished has no effect.
    if (reportTask != null && !reportTask.isCancelled()) {
      reportTask.cancel(true);
    }
  }

  /** Build app info */
  static JSONObject buildAppInfo(DebugReportFragment debugReportFragment) throws JSONException {
    // Called from ReportTask2 on its background thread; it reads the fragment's activity and
    // package info, so the fragment must still be attached.
    JSONObject appInfo = new JSONObject();
    appInfo.put("appPackage", debugReportFragment.getActivity().getPackageName());
    appInfo.put("appVersion", debugReportFragment.getPackageInfo2().versionName);
    appInfo.put("libVersion", "2.70");
    appInfo.put("libBuildNumber", "1895");
    appInfo.put("mode", DebugReportFragment.getBuildMode());
    return appInfo;
  }

  /** Build info on statistics status */
  static JSONObject buildStatInfo() throws JSONException {
    JSONObject statJson = new JSONObject();
    // Identifiers and build and package versions as held by the shared AnalyticsRegistry instance.
    final AnalyticsRegistry registry = AnalyticsRegistry.getInstance();
    statJson.put("deviceId", registry.getDeviceId(true));
    statJson.put("uuid", registry.getUuid(true));
    statJson.put("amBuild", registry.amBuild);
    statJson.put("amVersion", registry.amVersion);
    statJson.put("masterPackage", registry.masterPackage);
    statJson.put("masterVersion", registry.masterVersion);
    statJson.put("clientPackage", registry.clientPackage);
    statJson.put("clientVersion", registry.clientVersion);
    return statJson;
  }

  /** Build config info * */
  static JSONObject buildConfigInfo(DebugReportFragment fragment) throws JSONException {
    JSONObject configJson = new JSONObject();
    // Mixes raw params fields (uuid, OAuth and registrator hosts) with the config's getters.
    AmConfig config = fragment.getAmConfig();
    configJson.put("uuid", config.params.mUuid);
    configJson.put("accountType", config.getAccountType());
    configJson.put("affinity", config.getAffinity());
    configJson.put("clientId", config.getClientId());
    configJson.put("oauthHost", config.params.mOauthHost);
    configJson.put("packageName", config.getPackageName());
    configJson.put("isDebug", config.isDebugApp());
    configJson.put("regHost", config.params.mRegistratorHost);
    return configJson;
  }


}
