/*
 * Click handler for the metric-units button: checks it, unchecks the imperial one, saves metric
 * units through DistanceUnits and shows a short toast with the settings_need_restart text.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;
import android.widget.Toast;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.GuiCheckedTextView;
import ru.yandex.yandexcity.geo.DistanceUnits;

class SelectFirstOptionListener implements View.OnClickListener {

    final SettingsFragment settingsFragment;
    final GuiCheckedTextView checkedView;
    final GuiCheckedTextView otherView;

    SelectFirstOptionListener(SettingsFragment settingsFragment, GuiCheckedTextView checkedView, GuiCheckedTextView otherView) {
        this.settingsFragment = settingsFragment;
        this.checkedView = checkedView;
        this.otherView = otherView;
    }

    @Override
    public void onClick(View v) {
        // SettingsFragment passes the metric button as checkedView and the imperial button as
        // otherView, so this listener marks the metric one.
        checkedView.setChecked(true);
        otherView.setChecked(false);
        DistanceUnits.setMetric(true);
        Toast.makeText(settingsFragment.getActivity(), settingsFragment.getText(R.string.settings_need_restart), Toast.LENGTH_SHORT).show();
    }
}
