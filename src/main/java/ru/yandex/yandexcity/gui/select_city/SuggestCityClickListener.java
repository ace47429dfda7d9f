/*
 * Submit handler for the vote dialog: logs the typed city name to analytics, dismisses the dialog,
 * shows a thank-you toast on the dialog's activity, then forwards the click to the dialog's
 * voteListener if one is set.
 */
package ru.yandex.yandexcity.gui.select_city;

import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;

class SuggestCityClickListener implements View.OnClickListener {
    final VoteForCityDialog dialog;
    final EditText cityInput;

    SuggestCityClickListener(VoteForCityDialog dialog, EditText cityInput) {
        this.dialog = dialog;
        this.cityInput = cityInput;
    }

    @Override
    public void onClick(View view) {
        // The text is logged as typed, with no trimming and even when empty.
        Analytics.INSTANCE.logEvent("select-city.suggest-city",
                new Pair<String, String>("city_name", cityInput.getText().toString()));
        dialog.dismiss();

        Toast.makeText(dialog.getActivity(), R.string.thanks_for_suggestion, Toast.LENGTH_LONG).show();

        if (dialog.voteListener != null) {
            dialog.voteListener.onClick(view);
        }
    }
}
