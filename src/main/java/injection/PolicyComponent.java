package injection;

import app.restrictions.Cache;
import app.restrictions.CameraState;
import app.restrictions.Scheduler;

/**
 * Getters are matched by return type, so each type here must be bound.
 */
public interface PolicyComponent {
    Scheduler getCoder();
    Cache getLogger();
    CameraState getSerializer();
}
