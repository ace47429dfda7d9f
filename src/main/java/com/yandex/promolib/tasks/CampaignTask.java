/*
 * Runs, on its own thread, the whole pipeline that picks one campaign banner: fetch the campaign
 * list, filter and rank candidates against local records, fetch banner info for the first eligible
 * candidate, optionally fetch its image, then record the chosen campaign and trigger sync. All
 * subtasks share one SubTaskConfiguration, so the cancel flag is seen by every stage, and kill
 * also wakes their retry pauses. Every path through run ends in exactly one onPostExecute call on
 * the callback. That call passes true only when a banner was built and the task was not cancelled,
 * and getResultBanner holds the banner afterwards.
 */
package com.yandex.promolib.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Pair;

import com.yandex.promolib.campaign.Banner;
import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.campaign.Restriction;
import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.database.YPLCampaignsDataSourceLite;
import com.yandex.promolib.service.BoundItem;
import com.yandex.promolib.utils.DBUtils;
import com.yandex.promolib.utils.FileUtils;
import com.yandex.promolib.utils.PackageUtils;
import com.yandex.promolib.utils.ServiceUtils;
import com.yandex.promolib.utils.StringUtils;
import com.yandex.promolib.utils.XmlUtils;

import java.util.List;
import java.util.Locale;

public class CampaignTask extends Thread {

	private static final String TAG = CampaignTask.class.getSimpleName();

	private final String mApplicationPkg;
	private BoundItem mApplication;
	private final TaskExecutable mTaskCallback;
	/**
	 * Shared with every subtask created in run; its mCancelled flag and mSync monitor are how
	 * cancellation reaches them.
	 */
	private SubTaskConfiguration mCfg = new SubTaskConfiguration();
	private Banner mResultBanner = null;

	public CampaignTask(final BoundItem application, final TaskExecutable callback) {
		mApplication = application;
		mTaskCallback = callback;
		mApplicationPkg = mApplication.getBaseContext().getPackageName();
	}

	public BoundItem getApplication() {
		return this.mApplication;
	}

	public void setCancelled(final boolean cancelState) {
		mCfg.mCancelled = cancelState;
	}

	public boolean isCancelled() {
		return mCfg.mCancelled;
	}

	/**
	 * Unlike setCancelled, this also notifies the monitor, so a subtask waiting between retries
	 * returns immediately and then sees the flag.
	 */
	public void kill() {
		mCfg.mCancelled = true;
		synchronized (mCfg.mSync) {
			mCfg.mSync.notifyAll();
		}
	}

	@Override
	public void run() {
		final StartUpSubTask startup_task = new StartUpSubTask(mCfg,
				mApplication);
		if (!isCancelled() && startup_task.runTask()) {
			final List list_of_campaigns = XmlUtils
					.loadListOfCampaigns(startup_task.getHttpResponseData());

			final GetCandidatesSubTask get_candidates = new GetCandidatesSubTask(
					mCfg, list_of_campaigns, mApplication);
			if (!isCancelled() && get_candidates.runTask()) {
				Campaign candidate = null;
				GetBannerInfoSubTask banner_task = null;
				boolean isCandidateInDatabase = false;
				// Candidates arrive sorted by ascending priority; each pair holds the campaign and
				// whether it already had a stored record.
				for (final Object v : get_candidates.getCandidates()) {
					final Campaign c = (Campaign) (((Pair) v).first);
					isCandidateInDatabase = (Boolean) (((Pair) v).second);
					if (isCancelled()) {
						finishAndPurgeTask(false);
						return;
					}
					if (checkApplicationsRestrictions(c)) {
						if (isCancelled()) {
							finishAndPurgeTask(false);
							return;
						}
						banner_task = new GetBannerInfoSubTask(mCfg,
								mApplication, c);
						// A 404 for banner info means the campaign is skipped and, if it is stored
						// locally, its record is deleted. Any other failure aborts the whole task
						// instead of trying the next candidate.
						if (!banner_task.runTask()) {
							if (404 == banner_task
									.getHttpResponseCode()) {
								if (isCandidateInDatabase) {
									deleteCampaignFromDatabaseAndSync(c.getID());
								}
								continue;
							}
							finishAndPurgeTask(false);
							return;
						}
						candidate = c;
						break;
					}
				}
				// candidate is set only after its banner request succeeded, so past this point
				// banner_task is non-null and holds that campaign's data.
				if ((null == candidate) || isCancelled()) {
					finishAndPurgeTask(false);
					return;
				}

				final Banner banner = XmlUtils.loadBannerInfo(banner_task
						.getHttpResponseData());
				if (isCancelled()) {
					finishAndPurgeTask(false);
					return;
				}
				if (!StringUtils.isNullOrEmpty(banner.getIconUrl())
						|| !StringUtils.isNullOrEmpty(banner.getImageUrl())) {
					final GetBannerImageSubTask image_task = new GetBannerImageSubTask(
							mCfg, mApplication, banner);
					// An image download failure is not fatal; the banner is kept without an image
					// file.
					if (image_task.runTask()) {
						final String file = FileUtils.toReadableFile(
								mApplication.getBaseContext(),
								image_task.getHttpResponseData(),
								mApplication.getPackageName());
						banner.setImageFile(file);
					}
				}
				banner.setCampaignID(candidate.getID());
				banner.setCampaignReportUrl(candidate.getHosts()
						.getReportHost());
				// GetCandidatesSubTask replaced the exposures value with the stored count or 0, so
				// a stored count of 2 yields 3 here.
				banner.setCampaignExposures(candidate.getExposures() + 1);

				mResultBanner = banner;

				addCandidateToDatabaseAndSync(candidate);

				// Overflow cleanup is started only when a new campaign was added and the stored
				// count for this package exceeds 250.
				if (!isCandidateInDatabase
						&& (DBUtils.campaignsSize(
								mApplication.getBaseContext(), mApplicationPkg) > 250)) {
					ServiceUtils.startCleanupAdsThroOverflow(
							mApplication.getBaseContext(), candidate,
							mApplication.getConfig());
				}

				finishAndPurgeTask(!isCancelled());
			} else {
				finishAndPurgeTask(false);
			}
		} else {
			finishAndPurgeTask(false);
		}
	}

	private boolean checkApplicationsRestrictions(final Campaign c) {
		boolean result = true;
		// Restrictions are checked in order, and the first failing one ends the loop; other
		// statuses leave result unchanged, and an empty list yields true.
		for (final Restriction r : (List<Restriction>) c.getRestrictions()) {
			if (Restriction.AppStatus.HIDE_IF_INSTALLED == r.getAppStatus()) {
				result = !PackageUtils.isAppInstalled(mApplication
						.getBaseContext(), r);
			} else if (Restriction.AppStatus.SHOW_ONLY_IF_INSTALLED == r
					.getAppStatus()) {
				result = PackageUtils.isAppInstalled(mApplication
						.getBaseContext(), r);
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	private void deleteCampaignFromDatabaseAndSync(final String id) {
		// Delete campaign from DB
		final String content_path = String
				.format(Locale.US,
						YPLContentProvider.CAMPAIGN_DELETE_CONTENT_PATH,
						mApplicationPkg, id);
		try {
			final ContentResolver resolver = mApplication.getBaseContext()
					.getContentResolver();
			// Provider and sync errors are swallowed, so a failed delete is not reported to run.
			resolver.delete(Uri.parse(content_path), null, null);

			// Start sync
			ServiceUtils.startSyncAdsThroInactiveCampaign(mApplication
					.getBaseContext(), id);
		} catch (Exception ignore) {
		}
	}

	private void addCandidateToDatabaseAndSync(final Campaign c) {
		long now = System.currentTimeMillis();
		final ContentValues values = YPLCampaignsDataSourceLite.valuesFrom(c
				.getID(), 0, now);

		final String content_path = String
				.format(Locale.US,
						YPLContentProvider.CAMPAIGNS_NEW_CONTENT_PATH,
						mApplicationPkg);
		try {
			final ContentResolver resolver = mApplication.getBaseContext()
					.getContentResolver();
			resolver.insert(Uri.parse(content_path), values);

			// Start sync
			ServiceUtils.startSyncAdsThroNewCampaign(mApplication
					.getBaseContext(), values);
		} catch (Exception ignore) {
		}
	}

	public Banner getResultBanner() {
		return mResultBanner;
	}

	private void finishAndPurgeTask(boolean isSuccess) {
		mTaskCallback.onPostExecute(this, isSuccess);
	}

	public String getDestinationPkg() {
		return mApplication.getPackageName();
	}
}
