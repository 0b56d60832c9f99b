/*
 * Each static method writes its second argument straight into one field of the given
 * PushManagerService. It replaces any earlier value and does no null check. The class is abstract
 * and its methods are static, so callers need no instance.
 */
package app.inject;

import com.midevan.clientmdm.data.services.PushManagerService;

import logging.ErrorLogger2;
import logging.VerboseLogger;

import notification.ForegroundNotification;
import notification.PersistentNotification;

public abstract class ServiceFieldInjector {

  public static void injectErrorLogger(PushManagerService service, ErrorLogger2 errorLogger) {
    service.errorLogger = errorLogger;
  }

  public static void injectVerboseLogger(PushManagerService service, VerboseLogger verboseLogger) {
    service.verboseLogger = verboseLogger;
  }

  public static void injectForegroundServiceNotification(
      PushManagerService service, ForegroundNotification foregroundServiceNotification) {
    service.foregroundServiceNotification = foregroundServiceNotification;
  }

  public static void injectPersistentNotification(
      PushManagerService service, PersistentNotification persistentNotification) {
    service.persistentNotification = persistentNotification;
  }
}
