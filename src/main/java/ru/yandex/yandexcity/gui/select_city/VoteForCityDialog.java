/*
 * A dialog fragment where the user types a city to vote for. An initial city, when given, fills
 * the input with the cursor at its end, and the submit button goes to SuggestCityClickListener
 * together with the input field. The vote listener set here is called after submitting.
 */
package ru.yandex.yandexcity.gui.select_city;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import ru.yandex.yandexcity.R;

public class VoteForCityDialog extends DialogFragment {

    View.OnClickListener voteListener;
    /**
     * Kept only in a field, so a fragment recreated through the no-argument constructor starts
     * with an empty input.
     */
    private final String initialCity;

    public VoteForCityDialog(String initialCity) {
        this.initialCity = initialCity;
    }

    public VoteForCityDialog() {
        this(null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CitySelectDialog);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vote_for_city_dialog, container, false);

        EditText cityInput = (EditText) view.findViewById(R.id.vote_city_name);
        if (initialCity != null) {
            cityInput.setText(initialCity);
            // The selection index equals the text length, which puts the cursor after the
            // prefilled text; e.g. "Kazan" places it at 5.
            cityInput.setSelection(initialCity.length());
        }
        view.findViewById(R.id.vote_city_button).setOnClickListener(new SuggestCityClickListener(this, cityInput));
        return view;
    }

    public void setVoteListener(View.OnClickListener voteListener) {
        this.voteListener = voteListener;
    }
}
