/*
 * Static helpers that interpolate floats and ints between two values, plus shared interpolator
 * instances for animations. Each helper works only from its arguments.
 */
package app.animation2;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.interpolator.EaseInterpolator;
import app.interpolator.ElasticInterpolator;
import app.interpolator.SpringInterpolator;

public abstract class AnimationUtils {

    /**
     * Not clamped: value 0 gives start and 1 gives end, and values outside 0..1 extrapolate, e.g.
     * lerp(10, 20, 1.5) = 25.
     */
    public static float lerp(float start, float end, float value) {
        return start + value * (end - start);
    }

    /**
     * Maps value from the range start..end onto v1..v2, holding v1 below the range and v2 above
     * it; e.g. v1=0, v2=100, start=200, end=400, value=300 gives lerp(0, 100, 0.5) = 50.
     */
    public static float lerpClamped(float v1, float v2, float start, float end, float value) {
        if (value <= start) {
            return v1;
        }
        else if (value >= end) {
            return v2;
        }
        // Reached only when start < value < end, so the divisor is positive, and a start equal to
        // end never divides by zero.
        return lerp(v1, v2, (value - start) / (end - start));
    }

    public static int lerpInt(int v1, int v2, float value) {
        // Rounds the offset before adding it: lerpInt(0, 10, 0.25f) gives 0 + Math.round(2.5f) =
        // 3.
        return (v1 + Math.round(value * (v2 - v1)));
    }

    /**
     * Each of these is built once when the class loads and shared by every caller.
     */
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();

    public static final TimeInterpolator springInterpolator = new SpringInterpolator();

    public static final TimeInterpolator easeInterpolator = new EaseInterpolator();

    public static final TimeInterpolator elasticInterpolator = new ElasticInterpolator();

    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
}
