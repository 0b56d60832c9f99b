package injection;

import app.devicepolicy.ApplicationRepository;
import app.devicepolicy.InstalledAppsRepository;
import app.devicepolicy.WorkScheduler;
import app.events.EventBus;

/**
 * Getters are matched by return type, so each type here must be bound.
 */
public interface ComponentProvider {
    EventBus getEventBus();
    ApplicationRepository getClock();
    WorkScheduler getStore();
    InstalledAppsRepository getCache();
}
