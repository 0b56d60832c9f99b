// kotlin.ranges.RangesKt under its shortened name: f is coerceIn.
package g6;

import kotlin.ranges.RangesKt;

public final class e_2 {
    private e_2() {
    }

    public static float f(float value, float minimumValue, float maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }
}
