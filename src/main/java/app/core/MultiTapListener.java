package app.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Convenience class to define a callback action on a view when tapped a given number of times.
 */
public abstract class MultiTapListener implements View.OnTouchListener {

    private final int requiredTaps;
    private final int intervalMs;
    private int tapCount;
    private long lastTapTime;

    // If two taps do not happen in a specific timeframe, start counting from 1 again
    public MultiTapListener(int requiredTaps, int intervalMs) {
        // The count resets whenever the gap between taps is at least intervalMs.
        this.requiredTaps = requiredTaps;
        this.intervalMs = intervalMs;
    }

    // Uses a default interval of 400 ms between taps
    public MultiTapListener(int requiredTaps) {
        this(requiredTaps, 400);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Do nothing if event is not ACTION_DOWN
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // reset after an interval
        if (lastTapTime != 0 && System.currentTimeMillis() >= lastTapTime + intervalMs) {
            tapCount = 1;
        } else {
            tapCount++;
            // If requiredTaps is 1 or less, the late-tap branch never fires the callback, and
            // values of 0 or less never match.
            if (tapCount == requiredTaps) {
                onMultiTap(); // Execute the event desired
                // Reset taps count
                tapCount = 0;
            }
        }
        lastTapTime = System.currentTimeMillis();
        // Returning true consumes ACTION_DOWN; all other actions pass through.
        return true;
    }

    protected abstract void onMultiTap();

}
