/*
 * Copies ads data from one app's content provider into another's: campaign rows first, then report
 * rows. Rows are read through this context's resolver from the source provider and inserted one by
 * one through a client held on the target provider. When the backup service starts it, the source
 * package comes from EXTRA_KEY_FROM_PKG, which the sync receiver sets to its own package. The
 * target comes from EXTRA_KEY_DATA, the package named in the broadcast. Rows are inserted as they
 * are read, and this code does no merging or duplicate check.
 */
package com.yandex.promolib.sync;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.database.YPLCampaignsDataSourceLite;
import com.yandex.promolib.database.YPLReportsDataSource;
import com.yandex.promolib.utils.DBUtils;
import com.yandex.promolib.utils.DebugUtils;

/***
 * OnTimeToBackupDataCommand this class implements inter-apps data broadcasting and
 * synchronization of ads campaigns and reports. Is used as a way to share ads-data between
 * applications with YPL enabled.
 */
public class OnTimeToBackupDataCommand extends ServiceCommand
{

    //----------------------------------------------------------------------------------------------
    // class const & var
    //----------------------------------------------------------------------------------------------

    private static final String TAG = OnTimeToBackupDataCommand.class.getSimpleName();

    //----------------------------------------------------------------------------------------------
    // overridden methods of base class
    //----------------------------------------------------------------------------------------------

    @Override
    public void invokeCommand()
    {
        // Runs the base checks that context and command data were set through setContext and
        // setCommandData before use.
        super.invokeCommand();

        final String backupToPkg = mCommandData.getString(YPLSyncReceiver.EXTRA_KEY_DATA); // pkg
        final String backupFromPkg = mCommandData.getString(YPLSyncReceiver.EXTRA_KEY_FROM_PKG); // pkg

        final ContentResolver localResolver = mCtx.getContentResolver();
        final String packageUri = "content://" + backupToPkg +
                "." + YPLContentProvider.PROVIDER_NAME;

        ContentProviderClient backupProviderClient = null;

        try
        {
            // If no provider answers for that authority, or acquiring throws, the client stays
            // null and the whole backup is skipped after the warning is logged.
            backupProviderClient = localResolver.acquireContentProviderClient(Uri.parse(packageUri));
        }
        catch (Exception error)
        {
            DebugUtils.forceLogW(TAG, "> Smth was wrong while interacting with some resolver");
        }

        if (backupProviderClient != null)
        {
            // Campaigns are copied before reports, each with its own cursor. Both get the full
            // target URI as their second argument, not a package name, so they append the table
            // path to it directly.
            processBackupLogicToCampaigns(backupFromPkg, packageUri, backupProviderClient);
            processBackupLogicToReports(backupFromPkg, packageUri, backupProviderClient);

            // Released only after both copies, since both use the same client; when acquisition
            // failed there is nothing to release.
            backupProviderClient.release();
        }
    }

    //----------------------------------------------------------------------------------------------
    // instance methods
    //----------------------------------------------------------------------------------------------

    /***
     * Internal logic, migrates data from one campaigns table to other, no merging processes involved
     */
    private void processBackupLogicToCampaigns(final String copyFromAppPkg,
                                               final String copyToAppPkg,
                                               final ContentProviderClient backupProviderClient)
    {
        Cursor queryRes = null;
        // The source authority is built the same way as the target one in invokeCommand, but from
        // the source package.
        final String packageUri = "content://" + copyFromAppPkg +
                "." + YPLContentProvider.PROVIDER_NAME;

        // copyToAppPkg already holds the full content URI of the target provider, so only the
        // table path is added.
        final Uri insertTo = Uri.parse(copyToAppPkg + "/campaignsinfo");
        final Uri queryFrom = Uri.parse(packageUri + "/campaignsinfo");

        try
        {
            queryRes = mCtx.getContentResolver().query(queryFrom, null, null, null, null);
            // A null cursor ends the loop at once. Otherwise each row is turned into ContentValues
            // and inserted into the target provider in cursor order.
            while ((queryRes != null) && (queryRes.moveToNext()))
            {
                final ContentValues copyToData = YPLCampaignsDataSourceLite.valuesFromCursor(queryRes);
                backupProviderClient.insert(insertTo, copyToData);
            }
        }
        catch (Exception error)
        {
            // just no data to transfer
        }
        finally
        {
            // Any exception stops the copy, and rows already inserted stay in the target. The
            // cursor is closed whether the loop finished or not.
            DBUtils.closeCursor(queryRes);
        }
    }

    /***
     * Internal logic, migrates data from one reports table to other, no merging process involved
     */
    private void processBackupLogicToReports(final String copyFromAppPkg,
                                               final String copyToAppPkg,
                                               final ContentProviderClient backupProviderClient)
    {
        Cursor queryRes = null;
        final String packageUri = "content://" + copyFromAppPkg +
                "." + YPLContentProvider.PROVIDER_NAME;

        // Same steps as the campaigns copy, applied to the reports table, with rows converted by
        // the reports data source.
        final Uri insertTo = Uri.parse(copyToAppPkg + "/reports");
        final Uri queryFrom = Uri.parse(packageUri + "/reports");

        try
        {
            queryRes = mCtx.getContentResolver().query(queryFrom, null, null, null, null);
            while ((queryRes != null) && (queryRes.moveToNext()))
            {
                final ContentValues copyToData = YPLReportsDataSource.valuesFromCursor(queryRes);
                backupProviderClient.insert(insertTo, copyToData);
            }
        }
        catch (Exception error)
        {
            // just no data to transfer
        }
        finally
        {
            DBUtils.closeCursor(queryRes);
        }
    }
}
