/*
 * Stores a start and an end time as separate hour and minute ints, filled by parsing strings of
 * the form "hour:minute". All four values start at 0 and change only through the two parse
 * methods. Nothing checks their range, so "25:99" is stored as 25 and 99.
 */
package app.activesync;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TimeWindow {

    private int startHour;

    private int startMinute;

    private int endHour;

    private int endMinute;


    public final int getStartHour() {
        return this.startHour;
    }


    public final int getStartMinute() {
        return this.startMinute;
    }


    public final int getEndHour() {
        return this.endHour;
    }


    public final int getEndMinute() {
        return this.endMinute;
    }


    // Expects "hour:minute"; values without a colon are ignored.
    public final void parseStart(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // No limit is passed to split, so "8:30:15" gives three parts; only the first two are read
        // and the rest is ignored.
        List parts = StringsKt.split(value, new String[]{":"}, false, 0);
        if (parts.size() >= 2) {
            // Integer.parseInt throws NumberFormatException on an empty or non-numeric part, as in
            // "8:" or " 8:30". If the hour parses but the minute fails, startHour has already been
            // overwritten while startMinute keeps its old value.
            this.startHour = Integer.parseInt((String) parts.get(0));
            this.startMinute = Integer.parseInt((String) parts.get(1));
        }
    }


    /**
     * Follows the same rules as parseStart for the end time: input without a colon changes
     * nothing, and a bad minute leaves endHour already updated.
     */
    public final void parseEnd(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        List parts = StringsKt.split(value, new String[]{":"}, false, 0);
        if (parts.size() >= 2) {
            this.endHour = Integer.parseInt((String) parts.get(0));
            this.endMinute = Integer.parseInt((String) parts.get(1));
        }
    }
}
