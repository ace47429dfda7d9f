/*
 * Click handler for the imperial-units button: checks it, unchecks the metric one, turns metric
 * units off through DistanceUnits and shows a short toast with the settings_need_restart text.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;
import android.widget.Toast;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.GuiCheckedTextView;
import ru.yandex.yandexcity.geo.DistanceUnits;

class SelectSecondOptionListener implements View.OnClickListener {

    final SettingsFragment settingsFragment;
    final GuiCheckedTextView checkedView;
    final GuiCheckedTextView otherView;

    SelectSecondOptionListener(SettingsFragment settingsFragment, GuiCheckedTextView checkedView, GuiCheckedTextView otherView) {
        this.settingsFragment = settingsFragment;
        this.checkedView = checkedView;
        this.otherView = otherView;
    }

    @Override
    public void onClick(View v) {
        // Argument order matches SelectFirstOptionListener, so checkedView is still the metric
        // button and is the one unchecked here.
        checkedView.setChecked(false);
        otherView.setChecked(true);
        DistanceUnits.setMetric(false);
        Toast.makeText(settingsFragment.getActivity(), settingsFragment.getText(R.string.settings_need_restart), Toast.LENGTH_SHORT).show();
    }
}
