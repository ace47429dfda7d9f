/*
 * Shows the extra details view for one map object. The object arrives serialized in the fragment
 * arguments and is deserialized with the MapKit runtime serialization. It is then bound to the
 * details view and supplies the header title. Opening the screen is logged to analytics, and start
 * and stop are reported around the base lifecycle calls.
 */
package ru.yandex.yandexcity.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mapkit.GeoObject;
import com.yandex.runtime.bindings.Serialization;

import java.nio.ByteBuffer;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.ActionBarView;
import ru.yandex.yandexcity.gui.CardDetailsView;

public class CardDetailsFragment extends BaseCardFragment
{
    public CardDetailsFragment() {}

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        Analytics.INSTANCE.logEvent("place.open-place-additional-view");

        final View result = inflater.inflate(R.layout.fragment_card_details, container, false);

        // The arguments must hold a byte array under key.geo.object. Without arguments, or without
        // that key, this line throws a NullPointerException, because the null is dereferenced or
        // passed to ByteBuffer.wrap.
        final Bundle arg = getArguments();
        final GeoObject obj = Serialization
                .deserialize(
                        ByteBuffer.wrap(arg.getByteArray("key.geo.object")), GeoObject.class);

        final CardDetailsView detailsView = (CardDetailsView) result.findViewById(R.id.fcd_detailsView);
        detailsView.bind(obj);

        final ActionBarView actionBarView = (ActionBarView) result.findViewById(R.id.fcd_abvHeader);
        actionBarView.setTitle(obj.getName());
        // Opacity is set to full explicitly, so the header shows whatever alpha the view starts
        // with.
        actionBarView.setAlpha(1.0f);

        // The details layout goes in at index 0 of the base fragment's ViewGroup, the same way the
        // other card screens do it.
        final ViewGroup resultFromSuper = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        resultFromSuper.addView(result, 0);
        return resultFromSuper;
    }

    @Override
    public void onHiddenChanged(final boolean hidden)
    {
        super.onHiddenChanged(hidden);

        if (getActivity() == null)
        {
        }
    } // CardDetailsFragment::onHiddenChanged(())


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    } // CardDetailsFragment::onDestroyView(())


    @Override
    public void onStart()
    {
        super.onStart();

        Analytics.INSTANCE.activityStarted(getActivity());
    }


    @Override
    public void onStop()
    {
        Analytics.INSTANCE.activityStopped(getActivity());

        super.onStop();
    }

} // class CardDetailsFragment
