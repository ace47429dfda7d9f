/*
 * Runs a voice search for text posted from MainFragment.onActivityResult. It flags the default
 * search as voice input, opens the search list with its flag set to true, and logs main.search
 * with voice_input true.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;

import ru.yandex.yandexcity.analytics.Analytics;

class VoiceSearchRunnable implements Runnable {
    final MainFragment owner;
    final String query;

    VoiceSearchRunnable(MainFragment owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void run() {
        owner.appComponent.getSearchService().getDefaultSearch().setVoiceInput(true);
        owner.appComponent.getFragmentNavigator().getSearchTab().showSearchList(query, true);

        Analytics.INSTANCE.logEvent("main.search", new Pair("text", query),
                new Pair("voice_input", Boolean.toString(true)));
    }
}
