/*
 * List adapter that reads the activity's items list on every call, so the count and rows follow
 * that list, and hands the building of each row's view to the activity's bindItemView.
 */
package ru.yandex.yandexcity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class WorkingHoursAdapter extends BaseAdapter {
    final WorkingHoursActivity activity;

    WorkingHoursAdapter(WorkingHoursActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return activity.bindItemView((WorkingHoursItem) getItem(position), view, parent);
    }
}
