/*
 * Opens the vote-for-city dialog prefilled with the suggest view's raw query and carrying its vote
 * listener. The dialog is shown through the support fragment manager under the tag
 * dialog_vote_for_city, so the context must be a FragmentActivity.
 */
package ru.yandex.yandexcity.gui.select_city;

import android.support.v4.app.FragmentActivity;
import android.view.View;

class VoteForCityClickListener implements View.OnClickListener {
    final SelectCitySuggestView suggestView;

    VoteForCityClickListener(SelectCitySuggestView suggestView) {
        this.suggestView = suggestView;
    }

    @Override
    public void onClick(View view) {
        VoteForCityDialog dialog = new VoteForCityDialog(suggestView.query);
        dialog.setVoteListener(suggestView.voteListener);
        dialog.show(((FragmentActivity) suggestView.getContext()).getSupportFragmentManager(), "dialog_vote_for_city");
    }
}
