/*
 * Holds one weekday, a long duration and a list of time slots for a schedule day. The weekday and
 * slot list start unset; their getters throw until the matching setter has run, and those setters
 * reject null. The duration starts at 0 and has no such check.
 */
package app.activesync;

import app.activesync.ScheduleSettings.Weekday;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class DaySchedule {


    public Weekday dayOfWeek;

    /**
     * Plain long with no range check; it stays 0 until setDurationMillis is called.
     */
    private long durationMillis;

    /**
     * Raw List, so nothing here fixes the element type; callers cast what they read.
     */
    public List timeSlots;


    // Throws if the day was never set.
    public final Weekday getDayOfWeek() {
        Weekday applyDay = dayOfWeek;
        if (applyDay != null) {
            return applyDay;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dayOfWeek");
        return null;
    }

    public final long getDurationMillis() {
        return durationMillis;
    }

    // Throws if the time slots were never set.
    public final List getTimeSlots() {
        List list = timeSlots;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("timeSlots");
        return null;
    }


    public final void setDayOfWeek(Weekday applyDay) {
        // A null argument throws before the assignment, so a null passed here never replaces a
        // value set earlier.
        Intrinsics.checkNotNullParameter(applyDay, "<set-?>");
        dayOfWeek = applyDay;
    }


    public final void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }


    public final void setTimeSlots(List list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        timeSlots = list;
    }
}
