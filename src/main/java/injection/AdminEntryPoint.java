/*
 * Accessors that give non-injected code the task scheduler, the user action handler and processor,
 * the admin command and config handlers, and the local cache.
 */
package injection;

import handlers.AdminCommandHandler;
import handlers.AdminConfigHandler;
import useraction.CurrentUserAction;
import useraction.LocalCache;
import useraction.TaskScheduler;
import useraction.UserActionProcessor;

public interface AdminEntryPoint {
    TaskScheduler getTaskScheduler();
    CurrentUserAction getCurrentUserActionHandler();
    AdminCommandHandler getAdminCommandHandler();
    AdminConfigHandler getAdminConfigHandler();
    UserActionProcessor getUserActionProcessor();
    LocalCache getLocalCache();
}
