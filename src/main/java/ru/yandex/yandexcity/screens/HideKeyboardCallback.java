/*
 * Reacts to an action by passing the owning SelectCityFragment's activity to
 * Utils2.startVoiceRecognition. The owner is used only to reach that activity.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.geo.Utils2;
import ru.yandex.yandexcity.gui.ActionListener;

class HideKeyboardCallback implements ActionListener
{

    final SelectCityFragment owner;

    HideKeyboardCallback(final SelectCityFragment selectCityFragment)
    {
        owner = selectCityFragment;
    }

    @Override
    public void onAction()
    {
        Utils2.startVoiceRecognition(owner.getActivity());
    }
}
