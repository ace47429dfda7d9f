package ru.yandex.yandexcity.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.yandex.yandexcity.R;

public class NestedFragmentTwo extends BaseCardFragment
{

    public NestedFragmentTwo() {}


    /**
     * Returns the bare layout without the base card wrapper.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View result = inflater.inflate(R.layout.fragment_nested_two, container, false);


        return result;
    }


    @Override
    public void onHiddenChanged(final boolean hidden)
    {
        super.onHiddenChanged(hidden);


        // Hidden state is forwarded to the child in the tab container only while this fragment is
        // added. An empty container forwards nothing.
        if (isAdded())
        {
            final Fragment nft = getChildFragmentManager().findFragmentById(R.id.activity_main_bottombar_profile);
            if (nft != null)
            {
                nft.onHiddenChanged(hidden);
            } // if
        }
    } // NestedFragmentTwo::onHiddenChanged(boolean)
}
