/*
 * Holds a start date, an end date and the weekday they apply to, each set through a setter that
 * throws on null. Each getter throws UninitializedPropertyAccessException while its field is still
 * null, so all three setters must run before the range is read.
 */
package app.activesync;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class DayRange {
    /**
     * The fields are public, so a direct read skips the getter's check and can return null; read
     * through the getters to get the uninitialized error instead.
     */
    public Date endDate;

    public ScheduleSettings.Weekday dayToApply;

    public Date startDate;

    public final ScheduleSettings.Weekday getDayToApply() {
        ScheduleSettings.Weekday day = this.dayToApply;
        if (day == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dayToApply");
        }
        return day;
    }

    public final Date getEndDate() {
        Date date = this.endDate;
        if (date == null) {
            Intrinsics.throwUninitializedPropertyAccessException("endDate");
        }
        return date;
    }

    public final Date getStartDate() {
        Date date = this.startDate;
        if (date == null) {
            Intrinsics.throwUninitializedPropertyAccessException("startDate");
        }
        return date;
    }

    public final void setDayToApply(ScheduleSettings.Weekday day) {
        Intrinsics.checkNotNullParameter(day, "<set-?>");
        this.dayToApply = day;
    }

    public final void setEndDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.endDate = date;
    }

    public final void setStartDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.startDate = date;
    }
}
