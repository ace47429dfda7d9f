/*
 * Handles suggestion responses for the search bar. The adapter's historyItems list is replaced
 * with ElementSuggest wrappers of the returned elements and the adapter redrawn, then the result
 * count goes to the request log and to an analytics event. Errors leave the list alone and only
 * log, classifying the error as auth, server or network for the same analytics event; both paths
 * tag the event with the adapter's lastQuery.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.util.Pair;

import com.yandex.mapkit.suggest.Element;
import com.yandex.mapkit.suggest.SuggestManager;

import java.util.List;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.analytics.RequestLog;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;

class SuggestResponseListener implements SuggestManager.SuggestListener 
{
	final SuggestAdapter2 searchBar;
	
	SuggestResponseListener(SuggestAdapter2 searchBar)
	{
		this.searchBar = searchBar;
	}

	@Override
	public void onSuggestResponse(List listOfItems) {
		// Cleared first, so a null or empty response still empties the list and the redraw shows
		// nothing from the previous query.
		searchBar.historyItems.clear();
        if (listOfItems != null && listOfItems.size() > 0) {
        	for (Element suggestItem : (List<Element>)listOfItems) {
            	searchBar.historyItems.add(new ElementSuggest(suggestItem, searchBar.resources));
            }
        }
        searchBar.notifyDataSetChanged();
        // A null response counts as 0 results in both the request log and the analytics event.
        RequestLog.INSTANCE.addFormattedMessage("SUGGEST", "result", "%d", listOfItems == null ? 0 : listOfItems.size());
        Analytics.INSTANCE.logEvent(
                "mapkit.end-suggest-request",
                new Pair<String, String>("text", searchBar.lastQuery),
                new Pair<String, String>("result_count", String.valueOf(listOfItems == null ? 0 : listOfItems.size())));
	}

	@Override
	public void onSuggestError(com.yandex.runtime.Error error) {
		RequestLog.INSTANCE.addFormattedMessage("SUGGEST",
                "error", "%s", error.toString());
                String reason;
                // Any error type other than AUTHORIZATION or SERVICE, including one the mapper
                // cannot classify, is reported as network.
                if (ErrorMapper.toErrorType(error) == ErrorType.AUTHORIZATION) {
                    reason = "auth";
                } else if (ErrorMapper.toErrorType(error) == ErrorType.SERVICE) {
                    reason = "server";
                } else {
                    reason = "network";
                }
                Pair<String, String> status = new Pair<String, String>("error", reason);
        Analytics.INSTANCE.logEvent(
                "mapkit.end-suggest-request",
                new Pair<String, String>("text", searchBar.lastQuery),
                status);
	}

}
