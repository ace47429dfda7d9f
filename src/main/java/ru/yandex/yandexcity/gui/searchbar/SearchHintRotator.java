/*
 * Picks a set of search hints by the region of the map point and cycles them as the edit text's
 * hint. The constructor builds the categories once from a shared list of hints; each region is a
 * rectangle with latitude on the x axis and longitude on the y axis. onPointChanged picks the
 * first region that contains the point and falls back to the default set. startRotation schedules
 * a timer task that posts each step, from the Timer thread, to a Handler made on the constructing
 * thread; stopRotation cancels that task.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.widget.EditText;

import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SearchBar hint strings rotator class.
 */
public class SearchHintRotator {
    /**
     * Read when startRotation schedules, as both the first delay and the repeat period. A change
     * takes effect from the next startRotation call.
     */
    public static int HINT_PERIOD_MS = 6000;

    /**
     * findCategory checks these in insertion order, so if regions overlap, the one added first
     * wins.
     */
    private ArrayList<HintCategory> topCategories = new ArrayList<HintCategory>();
    private HintCategory defaultCategory;

    private ArrayList<HintItem> allHints = new ArrayList<HintItem>();

    private HintCategory currentCategory;
    /**
     * Position in the current category's hint list. A category change does not reset it; the next
     * step reduces it modulo the new list's size.
     */
    private int hintIndex = 0;

    private TimerTask hintTask;
    private Timer timer;
    Handler handler;

    private final EditText searchEditText;
     Context context;

    public SearchHintRotator(Context context, EditText editText) {
        this.context = context;
        searchEditText = editText;
        initCategories();
        currentCategory = defaultCategory;
        // Handler() binds to the calling thread's Looper, so the constructor must run on a thread
        // that has one, normally the UI thread, for hint updates to land there.
        handler = new Handler();
        timer = new Timer();
        // Sets a hint at once instead of waiting a full period. Because the index is advanced
        // first, the default category starts at its second entry.
        showNextHint();
    }

    private void initCategories() {
        // all available hints:
        allHints.add(new HintItem(this, 2131165437, 2130837577, 2131165438));
        allHints.add(new HintItem(this, 2131165401, 2130837571, 2131165402));
        allHints.add(new HintItem(this, 2131165405, 2130837571, 2131165406));
        allHints.add(new HintItem(this, 2131165403, 2130837571, 2131165404));
        allHints.add(new HintItem(this, 2131165434, 2130837576, 2131165435));
        allHints.add(new HintItem(this, 2131165407, 2130837572, 2131165408));
        allHints.add(new HintItem(this, 2131165409, 2130837572, 2131165410));
        allHints.add(new HintItem(this, 2131165413, 2130837572, 2131165414));
        allHints.add(new HintItem(this, 2131165411, 2130837572, 2131165412));
        allHints.add(new HintItem(this, 2131165419, 2130837572, 2131165420));
        allHints.add(new HintItem(this, 2131165417, 2130837572, 2131165418));
        allHints.add(new HintItem(this, 2131165421, 2130837572, 2131165422));
        allHints.add(new HintItem(this, 2131165415, 2130837572, 2131165416));
        allHints.add(new HintItem(this, 2131165423, 2130837572, 2131165424));
        allHints.add(new HintItem(this, 2131165436, 2130837577, 2131165439));
        allHints.add(new HintItem(this, 2131165440, 2130837578, 2131165441));
        allHints.add(new HintItem(this, 2131165442, 2130837578, 2131165443));
        allHints.add(new HintItem(this, 2131165444, 2130837579, 2131165445));
        allHints.add(new HintItem(this, 2131165425, 2130837573, 2131165426));
        allHints.add(new HintItem(this, 2131165432, 2130837574, 2131165433));

        // hint categories - rectangle of points in lat/lon space and corresponding set of hints:
        HintCategory category;

        category = new HintCategory(this, context.getString(2131165430),
                toRectF(55.150950f, 73.096220f, 54.812443f, 73.608460f));
        // Indices are positions in allHints. addHintsToCategory skips any index outside that list.
        addHintsToCategory(category, new int[]{6, 10, 5, 8, 11, 2, 3, 14, 17});
        topCategories.add(category);

        category = new HintCategory(this, context.getString(2131165427),
                toRectF(55.893063f, 48.844975f, 55.684950f, 49.317688f));
        addHintsToCategory(category, new int[]{6, 13, 9, 7, 5, 3, 14, 0});
        topCategories.add(category);

        category = new HintCategory(this, context.getString(2131165428),
                toRectF(45.147820f, 38.862720f, 44.980350f, 39.153965f));
        addHintsToCategory(category, new int[]{6, 13, 9, 12, 10, 7, 5, 8, 1, 18, 14, 0, 4, 17});
        topCategories.add(category);

        category = new HintCategory(this, context.getString(2131165429),
                toRectF(55.897377f, 37.356915f, 55.580803f, 37.876020f));
        addHintsToCategory(category, new int[]{
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,16,17,18,19
        });
        topCategories.add(category);

        // "всё остальное"
        defaultCategory = new HintCategory(this, context.getString(2131165431), new RectF(-180f, -100f, 180f, 100f));
        // findCategory returns this set whenever no top region contains the point, whatever bounds
        // it holds.
        addHintsToCategory(defaultCategory, new int[]{
                13, 7, 5, 8, 2, 3, 14, 17
        });
    }

    public void onPointChanged(Point p) {
        // Coordinates are narrowed to float to match RectF. The new category's hints appear from
        // the next showNextHint call.
        currentCategory = findCategory((float) p.getLatitude(),(float) p.getLongitude());
    }

    private TimerTask createHintTask() {
        return new HintTimerTask(this);
    }

    public void showNextHint() {
        hintIndex++;
        // Example: with hintIndex 10 in a category of 19 hints and a switch to the default set of
        // 8, this step gives 11 % 8 = 3. A category with no hints would make this modulo throw
        // ArithmeticException.
        hintIndex %= currentCategory.getHints().size();
        HintItem next = currentCategory.getHints().get(hintIndex);
        searchEditText.setHint(next.getHintText());
    }

    public void startRotation() {
        // Cancelling first keeps at most one task scheduled on the shared Timer.
        stopRotation();
        hintTask = createHintTask();
        // The first step comes one period after the call, 6000 ms by default, then once per
        // period.
        timer.schedule(hintTask, HINT_PERIOD_MS, HINT_PERIOD_MS);
    }

    public void stopRotation() {
        if (hintTask != null) {
            // Only the task is cancelled. The Timer and its thread stay alive for a later
            // startRotation.
            hintTask.cancel();
            hintTask = null;
        }
    }

    public HintCategory findCategory(float lat, float lon) {
        for (HintCategory hintCategory : topCategories) {
            // RectF.contains is half-open, so a point lying exactly on a region's maximum latitude
            // or longitude edge falls outside that region.
            if (hintCategory.getBounds().contains(lat, lon)) {
                return hintCategory;
            }
        }
        return defaultCategory;
    }

    /**
     * Orders the corners so that left and top hold the smaller latitude and longitude, which
     * RectF.contains needs to match anything. For example, latitudes 55.150950 and 54.812443 give
     * left 54.812443 and right 55.150950.
     */
    private RectF toRectF(float lat0, float lon0, float lat1, float lon1) {
        return new RectF(Math.min(lat0, lat1), Math.min(lon0, lon1), Math.max(lat0, lat1), Math.max(lon0, lon1));
    }

    private void addHintsToCategory(HintCategory hintCategory, int[] indices) {
        for (int index: indices) {
            // Out-of-range indices are skipped. A repeated index would add the same hint twice.
            if (index >= 0 && index < allHints.size())
                hintCategory.getHints().add(allHints.get(index));
        }
    }
}
