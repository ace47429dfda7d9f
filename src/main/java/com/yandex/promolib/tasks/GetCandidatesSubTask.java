/*
 * Turns the server's campaign list into a priority-sorted list of (campaign, stored-locally)
 * pairs, dropping campaigns whose stored exposure count has reached the server's limit. runTask
 * first looks up stored records for every listed campaign, then compares counts, overwrites each
 * kept campaign's exposures with the stored count or 0, and sorts. getCandidates returns null
 * until runTask has run.
 */
package com.yandex.promolib.tasks;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.campaign.CampaignLite;
import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.database.YPLCampaignsDataSourceLite;
import com.yandex.promolib.service.BoundItem;
import com.yandex.promolib.utils.DBUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCandidatesSubTask extends BaseSubTask {

	private static final String TAG = GetCandidatesSubTask.class
			.getSimpleName();
	List mCandidates = null;
	private final List mListOfCampaigns;

	public GetCandidatesSubTask(final SubTaskConfiguration subTaskCfg,
			final List c, final BoundItem owner) {
		super(subTaskCfg, owner);
		mListOfCampaigns = c;
	}

	@Override
	public boolean runTask() {
		boolean result = false;
		if (!isCancelled()) {
			List campaignsLiteList = getOnlyExistingIntoDB();
			Map<String, CampaignLite> idToCampaignLite = new HashMap<String, CampaignLite>();
			for (CampaignLite v : (List<CampaignLite>) campaignsLiteList) {
				idToCampaignLite.put(v.getID(), v);
			}
			mCandidates = new ArrayList();
			for (final Object v : mListOfCampaigns) {
				final Campaign candidate = (Campaign) v;
				CampaignLite campaignLite = idToCampaignLite.get(candidate
						.getID());
				// Example: server exposures 3 and stored 2 keeps the campaign with exposures 2; a
				// stored value of 3, or any negative stored value, drops it.
				if (null != campaignLite) {
					if ((campaignLite.getExposures() >= 0)
							&& (campaignLite.getExposures() < candidate
									.getExposures())) {
						candidate.setExposures(campaignLite.getExposures());
						mCandidates.add(new Pair(
								candidate,
								Boolean.valueOf(/* isInDatabase= */true)));
					}
				} else {
					// A campaign without a stored record is treated as never shown.
					candidate.setExposures(0);
					mCandidates.add(new Pair(candidate,
							Boolean.valueOf(/* isInDatabase= */false)));
				}
			}
			// Collections.sort is stable, so campaigns of equal priority keep the server list's
			// order.
			Collections.sort(mCandidates, new COMPARATOR());
			result = !isCancelled();
		}
		return result;
	}

	public List getCandidates() {
		return mCandidates;
	}

	/**
	 * Issues one query per listed campaign. A campaign whose query fails or returns no rows is
	 * simply absent, and if the provider cannot be acquired every campaign counts as new.
	 */
	private List getOnlyExistingIntoDB() {
		final String pkg = mApplication.getBaseContext().getPackageName();
		final ContentResolver resolver = mApplication.getBaseContext()
				.getContentResolver();
		// The provider authority is derived from the host package name, so lookups go to this
		// package's own provider.
		final String content_path = "content://" + pkg + "."
				+ YPLContentProvider.PROVIDER_NAME;
		final ContentProviderClient provider = resolver
				.acquireContentProviderClient(Uri.parse(content_path));
		List result = new ArrayList();
		if (null != provider) {
			for (final Object v : mListOfCampaigns) {
				final String id = ((Campaign) (v)).getID();

				final String uri_string = content_path + "/campaignsinfo/" + id;
				Cursor c = null;
				try {
					c = provider
							.query(Uri.parse(uri_string), null, null, null, null);
					if ((null != c) && c.moveToFirst()) {
						result.add(YPLCampaignsDataSourceLite.fromCursor(c));
					}
				} catch (Exception ignore) {
				} finally {
					DBUtils.closeCursor(c);
				}
			}
			provider.release();
		}
		return result;
	}

	// Orders candidate pairs by ascending campaign priority
	static final class COMPARATOR implements Comparator {
		public int compare(Object lhs, Object rhs) {
			final Campaign lhs_cmpgn = (Campaign)(((Pair)lhs).first);
			final Campaign rhs_cmpgn = (Campaign)(((Pair)rhs).first);
			return lhs_cmpgn.getPriority() < rhs_cmpgn.getPriority() ? -1 :
							  (lhs_cmpgn.getPriority() > rhs_cmpgn.getPriority() ? 1 : 0);
		}
	}
}
