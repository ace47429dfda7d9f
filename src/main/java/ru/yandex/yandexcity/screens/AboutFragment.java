package ru.yandex.yandexcity.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.analytics.RequestLog;
import ru.yandex.yandexcity.geo.AppInfo;
import ru.yandex.yandexcity.rate.ViewCleaner;

public class AboutFragment extends BaseCardFragment
{
    private ScrollView scrollView;
    private boolean loaded = false;

    public AboutFragment()
    {
    } // AboutFragment::AboutFragment(())

    final void openMorePublisherApps()
    {


        Analytics.INSTANCE.logEvent("about.open-more-yandex-apps");

        // The store search query is kept percent-encoded inside the URI string, so it must stay a
        // valid URI when edited.
        final Uri marketUri = Uri.parse("market://search?q=pub:%22%D0%AF%D0%BD%D0%B4%D0%B5%D0%BA%D1%81%22");

        final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);

        // The store activity is marked to be cleared from this task when the task is reset, so
        // relaunching from the launcher returns to the app instead of the store.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        try
        {
            // Started with request code 0. If no activity handles the market scheme, the exception
            // is only logged and the tap has no other effect.
            startActivityForResult(intent, 0);
        }
        catch (final ActivityNotFoundException e)
        {
            Log.e("AboutFragment", "Cannot open Play Store with Acme's applications", e);
        }
    } // AboutFragment::openMorePublisherApps(())


    final void contactDevelopers()
    {


        Analytics.INSTANCE.logEvent("about.contact-developers");

        RequestLog.INSTANCE.sendByEmail(getActivity());
    } // AboutFragment::contactDevelopers(())


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {


        Analytics.INSTANCE.logEvent("about.appear");

        final View result = inflater.inflate(R.layout.fragment_about, container, false);

        scrollView = (ScrollView) result.findViewById(R.id.fa_svMain);

        final AppInfo ai = AppInfo.getInstance(getActivity());

        final TextView versionName = (TextView) result.findViewById(R.id.fa_tvVersionName);
        // The layout's own text serves as the format pattern: the first placeholder takes the
        // version name and the second the build date text. String.format ignores extra arguments,
        // so a pattern without placeholders is shown unchanged.
        versionName.setText(String.format(versionName.getText().toString(), ai.getVersionName(), ai.getBuildDateText()));

        final TextView versionCode = (TextView) result.findViewById(R.id.fa_tvVersionCode);
        // Same pattern approach, with the version code as the single argument.
        versionCode.setText(String.format(versionCode.getText().toString(), ai.getVersionCode()));

        final View btnLicense = result.findViewById(R.id.fa_btnLicense);
        final String licenseText = getResources().getString(R.string.licenses_html);

        // The button is enabled only when the license resource is non-null and non-empty, but the
        // click listener is attached in both cases.
        boolean setLicenseButtonEnable = licenseText != null && licenseText.length() > 0;

        btnLicense.setEnabled(setLicenseButtonEnable);
        btnLicense.setOnClickListener(new LicenseClickListener(this));


        result.findViewById(R.id.fa_btnBack).setOnClickListener(new BackClickListener(this));
        result.findViewById(R.id.fa_btnAction).setOnClickListener(new ActionClickListener(this));


        final TextView tvCopyright = (TextView) result.findViewById(R.id.fa_tvCopyright);

        final GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(AppInfo.getInstance(getActivity()).getBuildDate());
        final int year = cal.get(Calendar.YEAR);

        tvCopyright.setText(getString(R.string.copyright, year));

        // The base view must be a ViewGroup. Adding the about layout at index 0 puts it first in
        // drawing order, beneath the base view's own children.
        final ViewGroup resultFromSuper = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        resultFromSuper.addView(result, 0);
        return resultFromSuper;
    } // AboutFragment::onCreateView(())


    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        Analytics.INSTANCE.activityStarted(getActivity());
    }


    @Override
    public void onPause()
    {
        super.onPause();


        // View cleanup runs after super.onPause, on every pause of this screen, before the state is saved.
        ViewCleaner.showRateDialog(getActivity());
    }


    @Override
    public void onStop()
    {
        // Stop is reported before super.onStop, mirroring onStart, which reports after
        // super.onStart.
        Analytics.INSTANCE.activityStopped(getActivity());

        super.onStop();
    }

} // class AboutFragment
