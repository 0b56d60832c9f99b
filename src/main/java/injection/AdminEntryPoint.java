package injection;

import app.admin.AdminCommandHandler;
import app.admin.AdminConfigHandler;
import app.admin.CurrentUserAction;
import app.admin.LocalCache;
import app.admin.TaskScheduler;
import app.admin.UserActionProcessor;

/**
 * Exposes the admin handlers, scheduler, processor and cache to callers that are not injected.
 */
public interface AdminEntryPoint {
    TaskScheduler getFactory();
    CurrentUserAction getRegistry();
    AdminCommandHandler getExecutor();
    AdminConfigHandler getQueue();
    UserActionProcessor getWorker();
    LocalCache getMonitor();
}
