/*
 * Feeds the suggestion list from two sources in one adapter: suggest results from a MapKit
 * SuggestManager, listed first, then matching search-history entries. submitQuery clears the old
 * suggest results, asks the history manager for matches and, if setRegion has given a bounding
 * box, starts a suggest request. The listener objects created here receive the answers
 * asynchronously. getView renders both kinds in one row layout and shows a history icon, a
 * category icon matched by words, or no icon.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.suggest.HistoryManager;
import com.yandex.mapkit.suggest.SuggestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.analytics.RequestLog;

public class SuggestAdapter2 extends BaseAdapter {
    private final SuggestManager suggestManager;
    private final HistoryManager historyManager;
    private final LayoutInflater inflater;

    final Resources resources;
    private final Drawable historyIcon;
    private Point point;
    private BoundingBox boundingBox;
    String lastQuery;
    /**
     * Raw lists holding Suggest objects. Positions below suggestItems.size() index suggestItems,
     * and the rest index historyItems.
     */
    final List suggestItems;
    final List historyItems;
    private SuggestManager.SuggestListener suggestListener;
    /**
     * Keys are lower-cased category names from string resources, each mapped to its icon. HashMap
     * iteration order is unspecified, so when several keys match one text, the order of the puts
     * does not decide which icon is chosen.
     */
    private HashMap iconMap;

    public SuggestAdapter2(Context context, final MapKit mapKit, final HistoryManager historyManager) {
        historyItems = new ArrayList();
        suggestItems = new ArrayList();
        iconMap = new HashMap();
        suggestListener = new SuggestResponseListener(this);

        // Each adapter creates its own suggest manager, so the cancel calls here affect only this
        // adapter's requests.
        suggestManager = mapKit.createSuggestManager();
        this.historyManager = historyManager;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        historyIcon = resources.getDrawable(2130837575);
        iconMap.put(resources.getString(2131165303).toLowerCase(), resources.getDrawable(2130837570));
        iconMap.put(resources.getString(2131165305).toLowerCase(), resources.getDrawable(2130837571));
        iconMap.put(resources.getString(2131165311).toLowerCase(), resources.getDrawable(2130837572));
        iconMap.put(resources.getString(2131165313).toLowerCase(), resources.getDrawable(2130837573));
        iconMap.put(resources.getString(2131165315).toLowerCase(), resources.getDrawable(2130837577));
        iconMap.put(resources.getString(2131165321).toLowerCase(), resources.getDrawable(2130837576));
        iconMap.put(resources.getString(2131165323).toLowerCase(), resources.getDrawable(2130837578));
    }

    public int getCount() {
        return historyItems.size() + suggestItems.size();
    }

    public Object getItem(int position) {
        return getSuggestItem(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * getItemId uses positions as ids, and positions move when the lists are refilled, so the ids
     * are not stable.
     */
    public boolean hasStableIds() {
        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestViewHolder viewHolder;
        // A recycled row keeps the previous item's subtitle and icon, so each branch below resets
        // both.
        if (convertView == null) {
            convertView = inflater.inflate(2130903257, parent, false);
            viewHolder = new SuggestViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(2131428010);
            viewHolder.subtitleView = (TextView) convertView.findViewById(2131428011);
            viewHolder.iconView = (ImageView) convertView.findViewById(2131428009);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SuggestViewHolder) convertView.getTag();
        }
        Suggest suggestItem = getSuggestItem(position);
        viewHolder.titleView.setText(suggestItem.getDisplayText());
        // A null description hides the subtitle row entirely rather than leaving a blank line.
        if (suggestItem.getDescription() != null) {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            viewHolder.subtitleView.setText(suggestItem.getDescription());
        } else {
            viewHolder.subtitleView.setVisibility(View.GONE);
        }
        if (suggestItem.getType() == SuggestType.HISTORY) {
            viewHolder.iconView.setImageDrawable(historyIcon);
            return convertView;
        }
        if (suggestItem.getType() == SuggestType.BUSINESS) {
            // pick the icon of the first category sharing a word prefix with the suggest text
            boolean special = false;
            for (Object category : iconMap.keySet()) {
                String key = (String) category;
                // Both sides are lower-cased with the default locale, so the match ignores case.
                if (matchesWords(suggestItem.getDisplayText().toString().toLowerCase(), key)) {
                    viewHolder.iconView.setImageDrawable((Drawable) iconMap.get(category));
                    special = true;
                    break;
                }
            }
            if (!special) {
                viewHolder.iconView.setImageDrawable(null);
            }
            return convertView;
        }
        // Types other than history and business, such as toponyms, show no icon.
        viewHolder.iconView.setImageDrawable(null);
        return convertView;
    }

    /**
     * Words are split on single spaces, and only category words longer than 3 characters count. A
     * prefix match in either direction succeeds, e.g. "cafe" matches "cafeteria". A suggest word
     * used as a prefix must also be longer than 3 characters, so empty or short words match nothing.
     */
    private boolean matchesWords(String subject, String category) {
        String[] subjectWords = subject.split(" ");
        for (String word:  subjectWords) {
            for (String categoryWord: category.split(" ")) {
                if (categoryWord.length() > 3 && (word.startsWith(categoryWord) || (word.length() > 3 && categoryWord.startsWith(word)))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void notifyDataSetInvalidated() {
        // The superclass is notified first, then any pending suggest request is cancelled.
        super.notifyDataSetInvalidated();
        Log.d("SuggestAdapter", "notifyDataSetInvalidated");
        suggestManager.cancel();
    }

    public void setRegion(Point point, BoundingBox boundingBox) {
        // Only stored here. The region applies to the next submitQuery, and while the bounding box
        // is null, submitQuery sends no suggest request.
        this.point = point;
        this.boundingBox = boundingBox;
    }

    public void submitQuery(String query) {
        // The pending request is cancelled and the old suggest results are dropped before the new
        // lookups start. historyItems is not cleared here.
        suggestManager.cancel();
        suggestItems.clear();
        // History is searched for any query, including an empty one, whether or not a region is
        // set.
        historyManager.selectMatched(query, 0, new HistoryResponseListener2(this, query));
        // Example: with no setRegion call, or with an empty query, only the history lookup runs.
        if (query.length() >= 1 && boundingBox != null) {
            Analytics.INSTANCE.logEvent("mapkit.start-suggest-request", new Pair[]{new Pair("text", query)});
            // lastQuery is set before submit, so it already holds this query by the time the
            // answer can arrive.
            lastQuery = query;
            suggestManager.submit(query, boundingBox, point, suggestListener);
            RequestLog requestLog = RequestLog.INSTANCE;
            Object[] logArgs = new Object[5];
            logArgs[0] = query;
            logArgs[1] = Double.valueOf(boundingBox.getSouthWest().getLatitude());
            logArgs[2] = Double.valueOf(boundingBox.getSouthWest().getLongitude());
            logArgs[3] = Double.valueOf(boundingBox.getNorthEast().getLatitude());
            logArgs[4] = Double.valueOf(boundingBox.getNorthEast().getLongitude());
            // Each coordinate is formatted with four decimals; for example, 55.580803 becomes
            // 55.5808.
            requestLog.addFormattedMessage("SUGGEST", "submit", "'%s', %2.4fx%2.4f - %2.4fx%2.4f", logArgs);
        }
        // Called at once so the list drops the cleared suggest results before any answer arrives.
        notifyDataSetChanged();
    }

    public void refreshItems() {
        // Only history items are refreshed, and each one must be an ElementSuggest or the cast
        // throws ClassCastException.
        Iterator iterator = historyItems.iterator();
        while (iterator.hasNext()) {
            ((ElementSuggest) iterator.next()).updateSpans(this.resources);
        }
        notifyDataSetChanged();
    }

    public void addToHistory(String suggestText) {
        // Blank text such as '   ' is not stored. suggestText itself must not be null, since trim
        // is called on it.
        if (historyManager != null && !TextUtils.isEmpty(suggestText.trim())) {
            historyManager.add(suggestText);
        }
    }

    public Suggest getSuggestItem(int position) {
        // Example: with 3 suggest items and 2 history items, position 3 maps to historyItems[0]
        // and position 4 to historyItems[1]. Any position from 5 up throws
        // IndexOutOfBoundsException.
        if (position >= suggestItems.size()) {
            return (Suggest)historyItems.get(position - suggestItems.size());
        }
        return (Suggest)suggestItems.get(position);
    }
}
