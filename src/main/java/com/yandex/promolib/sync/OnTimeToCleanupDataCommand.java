/*
 * Deactivates the front part of this app's own stored campaign list. It reads all campaign ids
 * from its own content provider and takes the first PERCENT_OF_REMOVAL percent of that list. For
 * each of those ids it runs a fresh OnBannerInactiveCommand, passing the id under EXTRA_KEY_DATA
 * and reusing this command's context. The cleanup service runs it for the reports-need-cleanup
 * cause. A private helper builds a banner URL from the command data and returns the HTTP status
 * code of a GET to it.
 */
package com.yandex.promolib.sync;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.database.YPLCampaignsDataSourceLite;
import com.yandex.promolib.utils.DBUtils;
import com.yandex.promolib.utils.DebugUtils;
import com.yandex.promolib.utils.StringUtils;
import com.yandex.promolib.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/***
 * OnTimeToCleanupDataCommand simple algorithm to get rid of old data in databases.
 *
 * Quick pseudo-algo description:
 * - query the campaign ids of this application's own content provider
 * - take the first PERCENT_OF_REMOVAL percent of them
 * - mark each of those campaigns as inactive
 */
public class OnTimeToCleanupDataCommand extends ServiceCommand
{

    //----------------------------------------------------------------------------------------------
    // class const & var
    //----------------------------------------------------------------------------------------------

    private static final String TAG = OnTimeToCleanupDataCommand.class.getSimpleName();
    /**
     * Percentage of the id list to deactivate per run. The count is rounded down, so 25 ids give 2
     * and fewer than 10 give none.
     */
    private static final int PERCENT_OF_REMOVAL = 10;

    //----------------------------------------------------------------------------------------------
    // overridden methods of base class
    //----------------------------------------------------------------------------------------------

    @Override
    public void invokeCommand()
    {
        super.invokeCommand();

        // Targets this app's own provider, not another package's.
        final String packageUri = "content://" + mCtx.getPackageName() +
                "." + YPLContentProvider.PROVIDER_NAME;


        final Uri query = Uri.parse(packageUri + "/campaignsinfo");
        Cursor queryRes = null;
        List<String> removeCampaigns = new ArrayList<String>();

        try
        {
            // The string "ASC" is passed as the sort order. The ids at the front of the resulting
            // list are the ones deactivated, so this order decides which campaigns go.
            queryRes = mCtx.getContentResolver().query(query, null, null, null,
                    "ASC");

            removeCampaigns = YPLCampaignsDataSourceLite.cursorToIDs(queryRes);

        }
        catch (Exception e)
        {
            // On failure the list keeps the empty list it started with, and the removal below
            // still runs.
            DebugUtils.forceLogW(TAG,
                    "> Smth was wrong while interacting with some resolver");
        }
        finally
        {
            // The removal sits in finally, so it runs after the cursor is closed even when the
            // query failed; with an empty list it does nothing.
            DBUtils.closeCursor(queryRes);

            // Integer math: 37 ids times 10 is 370, and 370 divided by 100 gives 3, so the ids at
            // positions 0 to 2 are deactivated.
            final int maxIndex = (removeCampaigns.size() * PERCENT_OF_REMOVAL) / 100;

            for (int k = 0; k < maxIndex; k++)
            {
                final String targetId = removeCampaigns.get(k);
                final Bundle cmdBundle = new Bundle();
                // A new command instance is made per id, so each gets its own bundle holding only
                // that campaign id; it runs synchronously on this thread.
                final OnBannerInactiveCommand removeForm = new OnBannerInactiveCommand();

                cmdBundle.putString(YPLSyncReceiver.EXTRA_KEY_DATA, targetId);
                removeForm.setContext(mCtx).setCommandData(cmdBundle).invokeCommand();
            }
        }
    }

    //-----------------------------------
    // instance methods
    //-----------------------------------

    private int verifyHttpResponse(final String backupNetwrkUrls)
    {
        // Returns -1 unless the source package, target package and campaign token extras are all
        // non-empty and the request returns a response. In that case it returns the response's
        // HTTP status code.
        int sttsCode = -1;
        final String sourcePkg = mCommandData.getString(YPLSyncReceiver.EXTRA_KEY_FROM_PKG);

        if (!StringUtils.isNullOrEmpty(sourcePkg))
        {
            final String targetPkg = mCommandData.getString(YPLSyncReceiver.EXTRA_KEY_DATA);

            if (!StringUtils.isNullOrEmpty(targetPkg))
            {
                final String campaignToken = mCommandData.getString(YPLSyncReceiver.EXTRA_KEY_OPTIONAL_DATA);

                if (!StringUtils.isNullOrEmpty(campaignToken))
                {
                    DefaultHttpClient webClient = null;
                    try {
                        // URLUtils.makeBannerURL builds the request URL from the given base URLs
                        // and the three extras.
                        final String urlCall = URLUtils.makeBannerURL(backupNetwrkUrls, sourcePkg, targetPkg, campaignToken);
                        final HttpGet webget = new HttpGet(urlCall);

                        final HttpParams webparams = new BasicHttpParams();
                        // Connection and socket read timeouts are both 15 seconds, written as 15 *
                        // 1000 milliseconds.
                        HttpConnectionParams.setConnectionTimeout(webparams, 15 * 1000);
                        HttpConnectionParams.setSoTimeout(webparams, 15 * 1000);

                        webClient = new DefaultHttpClient(webparams);
                        final HttpResponse webres = webClient.execute(webget);

                        final StatusLine sttsLine = webres.getStatusLine();
                        sttsCode = sttsLine.getStatusCode();
                    } catch (Exception oops) {
                        // request failed, keep -1 as the status code
                    } finally {
                        if (webClient != null) {
                            // Shutting down the connection manager frees the client's connections
                            // whether the request succeeded or threw.
                            webClient.getConnectionManager().shutdown();
                        }
                    }
                }
            }
        }

        return sttsCode;
    }

}
