/*
 * Performs an HTTP GET against the URL supplied by the subclass and retries until the subclass
 * accepts the outcome, the server answers 404, the task is cancelled or the attempts run out.
 * Subclasses supply prepareTask, getUrl and finishTask. The status code, and for 200 only the
 * body, are stored before finishTask decides whether the attempt counts as done. Pauses between
 * attempts wait on the shared configuration's monitor, so a kill that notifies it cuts the pause
 * short.
 */
package com.yandex.promolib.tasks;

import android.content.Context;
import android.os.Build;

import com.yandex.promolib.R;
import com.yandex.promolib.service.BoundItem;

import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public abstract class BasePokeNetworkSubTask extends BaseNetworkSubTask {

	private static final String TAG = BasePokeNetworkSubTask.class
			.getSimpleName();
	private static final String USER_AGENT_FORMAT = "com.yandex.mobile.promolib.sdk/%s (%s; Android %s)";

	public BasePokeNetworkSubTask(SubTaskConfiguration subTaskConfiguration,
			BoundItem application) {
		super(subTaskConfiguration, application);
	}

	@Override
	public boolean runTask() {
		boolean result = false;
		if (!isCancelled() && prepareTask()) {
			int tries = 0;
			// need_try stays true unless finishTask returns true, so a 404, an exception or
			// cancellation all leave the result false.
			boolean need_try = true;
			while (!isCancelled() && need_try) {
				++tries;
				HttpClient httpclient = null;
				try {
					HttpGet request = new HttpGet((getUrl().toString()));

					HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
					HttpConnectionParams.setSoTimeout(httpParams, 15000);

					httpclient = new DefaultHttpClient(httpParams);
					HttpProtocolParams.setUserAgent(httpclient.getParams(),
							getUserAgent());

					HttpResponse response = httpclient.execute(request);

					int status_code = response.getStatusLine().getStatusCode();
					setHttpResponseCode(status_code);
					// A 404 ends the loop at once without calling finishTask or pausing; the code
					// is still recorded for callers such as CampaignTask.
					if (404 == status_code) {
						break;
					}
					if (200 == status_code) {
						setHttpResponseData(EntityUtils.toByteArray(response
								.getEntity()));
					}

					// Any exception above, including a failed version parse in getUserAgent, skips
					// this line and leaves need_try true, so the attempt is retried.
					need_try = !finishTask();
				} catch (Exception ignore) {
				} finally {
					if (httpclient != null) {
						httpclient.getConnectionManager().shutdown();
					}
				}

				// Up to three retries: 3s pause after the first two attempts, 10s after the third
				if (!isCancelled() && need_try && (tries <= 3)) {
					try {
						synchronized (mSubTaskConfiguration.mSync) {
							// Trace: tries 1 and 2 give 3000 ms and try 3 gives 10000 ms; after
							// try 4 the tries <= 3 check fails, so at most four requests are made.
							if (tries % 3 != 0) {
								mSubTaskConfiguration.mSync.wait(3000);
							} else {
								mSubTaskConfiguration.mSync.wait(10000);
							}
						}
					} catch (InterruptedException ignore) {
					}
				} else {
					break;
				}
			}
			if (!need_try) {
				result = true;
			}
		}
		return result;
	}

	private String getUserAgent() {
		String version_string = getLibraryVersion();
		String device = Build.DEVICE;
		String firmware = Build.VERSION.RELEASE;

		return String.format(Locale.US, USER_AGENT_FORMAT, version_string,
				device, firmware);
	}

	private String getLibraryVersion() {
		Context ctx = mApplication.getBaseContext();
		int version_code = Integer.parseInt(ctx
				.getString(R.string.mobpromolib_version_number));

		// Splits the integer version into hundreds and remainder without padding, so 123 gives
		// 1.23 and 105 gives 1.5, followed by the build number string.
		return String.format(Locale.US, "%s.%s.%s", version_code / 100,
				version_code % 100,
				ctx.getString(R.string.mobpromolib_build_number));
	}
}
