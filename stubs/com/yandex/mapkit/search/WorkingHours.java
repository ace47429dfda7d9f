// Stand-in for the map SDK's business working hours.
package com.yandex.mapkit.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class WorkingHours implements Parcelable {
    private final List<Availability> availabilities;

    public WorkingHours(List<Availability> availabilities) {
        this.availabilities = availabilities;
    }

    public List<Availability> getAvailabilities() {
        return availabilities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(availabilities.size());
        for (Availability a : availabilities) {
            out.writeInt(a.getDays());
            List<TimeRange> ranges = a.getTimeRanges();
            out.writeInt(ranges == null ? -1 : ranges.size());
            if (ranges != null) {
                for (TimeRange r : ranges) {
                    out.writeValue(r.getIsTwentyFourHours());
                    out.writeValue(r.getFrom());
                    out.writeValue(r.getTo());
                }
            }
        }
    }

    public static final Creator<WorkingHours> CREATOR = new Creator<WorkingHours>() {
        @Override
        public WorkingHours createFromParcel(Parcel in) {
            List<Availability> availabilities = new ArrayList<>();
            for (int n = in.readInt(); n > 0; n--) {
                int days = in.readInt();
                int count = in.readInt();
                List<TimeRange> ranges = count < 0 ? null : new ArrayList<TimeRange>();
                for (int i = 0; i < count; i++) {
                    ranges.add(new TimeRange((Boolean) in.readValue(null), (Integer) in.readValue(null),
                            (Integer) in.readValue(null)));
                }
                availabilities.add(new Availability(days, ranges));
            }
            return new WorkingHours(availabilities);
        }

        @Override
        public WorkingHours[] newArray(int size) {
            return new WorkingHours[size];
        }
    };
}
