/*
 * Shows the rate-the-app prompt as a full-screen dialog fragment with a rating bar and two
 * buttons. The later button and a cancel both record a postponement through ActionLogger; the rate
 * button hands the score to its listener, which calls back into this fragment to open the store
 * page or compose a feedback mail.
 */
package ru.yandex.yandexcity.rate;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.location.Location;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.AppComponent;

public final class RateDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = new Dialog(getActivity(), R.style.FullscreenDialogTheme);
        // Resize mode lets the window shrink when the soft keyboard appears instead of being
        // covered by it.
        result.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.rate_dialog, container, false);

        final RatingBar ratingBar = (RatingBar) result.findViewById(R.id.ratingBar);
        Button later = (Button) result.findViewById(R.id.rateLater);
        Button rate = (Button) result.findViewById(R.id.rateNow);

        later.setOnClickListener(new LaterClickListener(this));

        rate.setOnClickListener(new RateClickListener(this, ratingBar));

        return result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling, for example with the back key, counts as a postponement just like the later
        // button.
        ActionLogger.rateLater(true);
        super.onCancel(dialog);
    }

    void openMarket() {
        final String appPackageName = getActivity().getPackageName();
        try {
            // Tries the store app's market scheme first; when no app handles it, falls back to the
            // web store page in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName + "#rate")));
        } catch(ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    void sendEmail() {
        try {
            FragmentActivity activity = getActivity();
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_email)});
            // Subject carries app name, version name, Android release and device model.
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ' ' + packageInfo.versionName+", Android "+Build.VERSION.RELEASE+", "+Build.MODEL);
            String text = getString(R.string.sendemail_placeholder) + '\n';
            // A location line is added only when the activity provides location and a last fix
            // exists.
            if (activity instanceof AppComponent) {
                Location location = ((AppComponent)activity).getLocation().getLastLocation();
                if (location != null)  {
                    Point point = location.getPosition();
                    // Rounds to two decimals: 55.75123 becomes 5575.123, rounds to 5575, then
                    // divides back to 55.75.
                    text += '\n'+String.valueOf(Math.round(point.getLatitude() * 100.0) / 100.0) +
                            ' ' + String.valueOf(Math.round(point.getLongitude() * 100.0) / 100.0);
                }
            }
            intent.putExtra(Intent.EXTRA_TEXT, text);

            intent.setType("message/rfc822");
            // The mail screen is dropped from the task when the task is reset, such as on relaunch
            // from the launcher.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
        } catch (Exception e) {
            // Any failure, including a missing package or no mail app, is only logged, and the
            // caller still dismisses the dialog.
            Log.e("RateDialog", "sendEmail failed", e);
        }
    }
}
