package com.yandex.auth.login;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.yandex.auth.state.JsonStateBuilder;
import com.yandex.auth.state.YandexAccountsStateProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ReportTask.
 */
abstract class ReportTask2 extends AsyncTask<Context, Object, String> {

  /** The fragment. */
  private DebugReportFragment fragment;

  /**
   * Instantiates a new report task.
   * 
   * @param debugReportFragment
   *          the debug report fragment
   */
  ReportTask2(DebugReportFragment debugReportFragment) {
    // Kept so the task can read the fragment's config and activity while building and delivering
    // the report.
    this.fragment = debugReportFragment;
  }

  @Override
  protected String doInBackground(Context... contexts) {
    // Only the first context is used; the click listeners pass the activity.
    return buildReport(contexts);
  }

  @Override
  protected void onPostExecute(String report) {
    // Runs on the main thread. An empty report is dropped, and a detached fragment has no
    // activity, so nothing is delivered then.
    if (!TextUtils.isEmpty(report)) {
      FragmentActivity activity = fragment.getActivity();
      if (activity != null) {
        deliverReport(activity, report);
      }
    }
  }

  /**
   * Build report.
   * 
   * @param context
   *          the context
   * @return the string
   */
  private String buildReport(Context... context) {
    String report = null;
    Context ctx = context[0];
    JsonStateBuilder stateBuilder = new JsonStateBuilder();
    JSONObject json = stateBuilder.buildJsonObject(ctx, new YandexAccountsStateProvider());
    // A JSONException keeps the sections put before it, and the report is still serialized.
    try {
      json.put("AccountManager", DebugReportFragment.buildAppInfo(fragment));
      json.put("Stat", DebugReportFragment.buildStatInfo());
      json.put("Config", DebugReportFragment.buildConfigInfo(fragment));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    report = stateBuilder.buildJsonString(json);
    return report;
  }

  /**
   * Do something with ready report.
   * 
   * @param context
   *          the context
   * @param report
   *          the report
   */
  protected abstract void deliverReport(Context context, String report);
}
