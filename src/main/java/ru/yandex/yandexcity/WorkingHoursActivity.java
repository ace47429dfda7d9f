/*
 * Shows a place's weekly working hours as a list. The activity reads a WorkingHours parcel from
 * its launch intent, merges runs of consecutive days that have matching availability into
 * WorkingHoursItem entries in items, and builds each list row from one entry. Days are numbered 1
 * to 7 and each maps to one bit of an availability's days mask; grouping starts at day 2 and wraps
 * after day 7 to day 1.
 */
package ru.yandex.yandexcity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.yandex.mapkit.search.Availability;
import com.yandex.mapkit.search.TimeRange;
import com.yandex.mapkit.search.WorkingHours;
import ru.yandex.yandexcity.util.WorkingHoursFormatter;

public class WorkingHoursActivity extends Activity {
    final ArrayList items = new ArrayList();

    /**
     * Checks one direction only: every range in av1 must have a match in av2. Two twenty-four-hour
     * ranges match whatever their from and to values are. Callers test both directions to get
     * equality.
     */
    private static boolean isSameAvailability(Availability av1,
            Availability av2) {
        if (av1 == av2) return true;
        if (av1 == null || av2 == null) return false;
        for (TimeRange int1: av1.getTimeRanges()) {
            boolean exists = false;
            for (TimeRange int2: av2.getTimeRanges()) {
                if (Boolean.TRUE.equals(int1.getIsTwentyFourHours())
                        && Boolean.TRUE.equals(int2.getIsTwentyFourHours())) {
                    exists = true;
                    break;
                } else if (same(int1.getIsTwentyFourHours(), int2.getIsTwentyFourHours())
                        && same(int1.getFrom(), int2.getFrom())
                        && same(int1.getTo(), int2.getTo())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) return false;
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static Availability findAvailabilityForDay(WorkingHours workingHours,
                                                                    int dayNum) {
        // Day n maps to bit n-1, so day 2 gives mask 2 and day 7 gives mask 64. The first
        // availability that covers the day wins, and null means the place is closed that day.
        int mask = 1 << (dayNum - 1);
        for (Availability availability : workingHours.getAvailabilities()) {
            if ((availability.getDays() & mask) == mask) return availability;
        }
        return null;
    }

    /**
     * Walks the week from day 2 through 7 and then 1. It adds an item each time availability
     * changes, plus one final item for the last run. For example, with days 2-6 alike and days 7
     * and 1 alike, it adds (2,6) and then (7,1).
     */
    private static void buildDayGroups(WorkingHours workingHours, ArrayList dest) {
        Availability availability1 = findAvailabilityForDay(workingHours, 2);
        int day1 = 2;
        int day2 = 2;
        // Six steps cover the other six days after the starting day 2.
        for (int i = 0; i < 6; ++i) {
            int nextDay = day2 == 7 ? 1 : day2 + 1;
            Availability availability2 = findAvailabilityForDay(workingHours, nextDay);
            // Calling isSameAvailability both ways makes this an equality test, because one call
            // only checks that one side's ranges are contained in the other's.
            if (!isSameAvailability(availability1, availability2)
                    || !isSameAvailability(availability2, availability1)) {
                dest.add(new WorkingHoursItem(day1, day2, availability1));
                day1 = nextDay;
                availability1 = availability2;
            }
            day2 = nextDay;
        }
        dest.add(new WorkingHoursItem(day1, day2, availability1));
    }

    private String formatDayRange(int day1, int day2) {
        String[] dayNames = getResources().getStringArray(R.array.day_of_week_names);
        if (day1 == day2) {
            return dayNames[day1 - 1];
        } else if (day1 + 1 == day2 || (day1 == 7 && day2 == 1)) {
            return getResources().getString(R.string.working_hours_day_two, dayNames[day1 - 1], dayNames[day2 - 1].toLowerCase());
        } else {
            return getResources().getString(R.string.working_hours_day_interval, dayNames[day1 - 1], dayNames[day2 - 1].toLowerCase());
        }
    }

    final View bindItemView(WorkingHoursItem item, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = getLayoutInflater();
            // The row is inflated only when the list gives no recycled view to reuse.
            view = inflater.inflate(R.layout.working_hours_item, null);
        }
        // days
        {
            TextView tv = (TextView) view.findViewById(R.id.working_hours_item_days);
            tv.setText(formatDayRange(item.getStartDay(), item.getEndDay()));
        }
        // times
        String[] strings = WorkingHoursFormatter.formatAvailability(this, item.getAvailability());
        {
            TextView tv = (TextView) view.findViewById(R.id.working_hours_item_time);
            tv.setText(strings[0]);
        }
        // breaks
        {
            View v = view.findViewById(R.id.working_hours_item_break_title);
            TextView tv = (TextView) view.findViewById(R.id.working_hours_item_breaks);
            if (strings.length == 1) {
                v.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                String str = strings[1];
                // Break strings are joined one per line.
                for (int i = 2; i < strings.length; i++) str += "\n" + strings[i];
                tv.setText(str);
            }
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.working_hours);
        WorkingHours workingHours =
                (WorkingHours) getIntent().getExtras().getParcelable("working_hours");
        // items is filled here, before the adapter is attached to the list.
        buildDayGroups(workingHours, items);
        ListView lv = (ListView) findViewById(R.id.working_hours_items);
        WorkingHoursAdapter adapter = new WorkingHoursAdapter(this);
        lv.setAdapter(adapter);
    }
}
