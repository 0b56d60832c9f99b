/*
 * Mutable holder for schedule settings: a priority, lists of allowed and blocked days, and start
 * time, end time and time zone strings. Every reference field starts non-null (empty lists and
 * empty strings), and every setter except setPriority rejects null through Intrinsics, so the
 * getters never return null. No format is checked for the time or time zone strings.
 */
package app.activesync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

public final class ScheduleSettings {
    private int priority;
    /**
     * Raw lists; the getters return these live lists, so callers can change their contents without
     * calling a setter.
     */
    private List allowedDays = new ArrayList();
    private List blockedDays = new ArrayList();
    private String startTime = "";
    private String endTime = "";
    private String timeZone = "";

    public final List getBlockedDays() {
        return this.blockedDays;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getTimeZone() {
        return this.timeZone;
    }

    public final List getAllowedDays() {
        return this.allowedDays;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setBlockedDays(List blockedDays) {
        Intrinsics.checkNotNullParameter(blockedDays, "<set-?>");
        this.blockedDays = blockedDays;
    }

    public final void setStartTime(String startTime) {
        Intrinsics.checkNotNullParameter(startTime, "<set-?>");
        this.startTime = startTime;
    }

    public final void setEndTime(String endTime) {
        Intrinsics.checkNotNullParameter(endTime, "<set-?>");
        this.endTime = endTime;
    }

    public final void setTimeZone(String timeZone) {
        Intrinsics.checkNotNullParameter(timeZone, "<set-?>");
        this.timeZone = timeZone;
    }

    public final void setAllowedDays(List allowedDays) {
        Intrinsics.checkNotNullParameter(allowedDays, "<set-?>");
        this.allowedDays = allowedDays;
    }

    /**
     * Accepts any int, including negatives, and defaults to 0.
     */
    public final void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Because None takes ordinal 0, the real days run from Sunday at ordinal 1 to Saturday at
     * ordinal 7.
     */
    public enum Weekday {
        None,
        Sunday,
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday;

        /**
         * Holds all eight constants in declaration order, None included.
         */
        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    }
}
