/*
 * Static database helpers for opening the campaigns and reports data sources, asking the content
 * provider for the campaigns directory size, closing cursors and checking whether a database file
 * exists. The open helpers return null instead of throwing when opening fails, so callers must
 * check the result before use.
 */
package com.yandex.promolib.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.database.YPLCampaignsDataSourceLite;
import com.yandex.promolib.database.YPLReportsDataSource;

import java.io.File;
import java.sql.SQLException;
import java.util.Locale;

/* A collection of DB-related methods
 * */
public final class DBUtils {

    private static final String TAG = DBUtils.class.getSimpleName();

    private DBUtils() {
    }

    public static final YPLCampaignsDataSourceLite openWritableCampaignsLiteDatasource(Context context) {
        YPLCampaignsDataSourceLite ds = null;

        try {
            ds = new YPLCampaignsDataSourceLite(context);
            ds.open();
        } catch (SQLException sqle) {
            ds = null;
        }

        return ds;
    }

    public static final YPLReportsDataSource openWritableReportsDatasource(Context context) {
        YPLReportsDataSource ds = null;

        try {
            ds = new YPLReportsDataSource(context);
            ds.open();
        } catch (SQLException sqle) {
            ds = null;
        }

        return ds;
    }

    public static final int campaignsSize(Context context, String destinationPkg) {
        int dirSize = 0;
        Cursor c = null;

        try {
            String uri = String.format(Locale.US, YPLContentProvider.CAMPAIGNS_DIR_SIZE_CONTENT_PATH, destinationPkg);

            // If the query returns null, moveToFirst throws and the catch leaves the size at 0,
            // the same value as an empty result.
            c = context.getContentResolver().query(Uri.parse(uri), null, null, null, null);
            if (c.moveToFirst()) {
                // The provider's first row must carry a column named campaigns_dir_size; only that
                // row is read.
                dirSize = c.getInt(c.getColumnIndex("campaigns_dir_size"));
            }

        } catch (Exception e) {
        } finally {
            // Runs on every path, and closeCursor tolerates a null or already closed cursor.
            DBUtils.closeCursor(c);
        }

        return dirSize;
    }

    public static final void closeCursor(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    /**
     * Only checks that the file exists under the app's database directory; the database is not
     * opened.
     */
    public static final boolean checkDataBaseLife(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);

        return dbFile.exists();
    }

}
