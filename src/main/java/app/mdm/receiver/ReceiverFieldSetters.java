/*
 * Static helpers that each assign one dependency to a field of a receiver instance, without null
 * checks; those fields must be public since the receiver lives in another package.
 */
package app.mdm.receiver;

import com.midevan.clientmdm.receivers.DeviceAdminReceiver;

import app.devicepolicy.DeviceAdminRepository;

import notification.ToastNotifier;

import logging.Logger;
import logging.VerboseLogger;

import handlers.AdminCommandHandler;
import handlers.AdminConfigHandler;

public abstract class ReceiverFieldSetters {

   /**
    * Assigns the DeviceAdminRepository field, not a logger.
    */
   public static void setLogger(DeviceAdminReceiver instance, DeviceAdminRepository repository) {
        instance.deviceAdminRepository = repository;
    }

    public static void setConfigHandler(DeviceAdminReceiver instance, AdminConfigHandler configHandler) {
        instance.adminConfigHandler = configHandler;
    }

    public static void setCommandHandler(DeviceAdminReceiver instance, AdminCommandHandler commandHandler) {
        instance.adminCommandHandler = commandHandler;
    }

    /**
     * Stores the Logger, while setPolicyHandler stores the VerboseLogger and setModule the
     * ToastNotifier.
     */
    public static void setEventsHandler(DeviceAdminReceiver instance, Logger logger) {
        instance.logger = logger;
    }

    public static void setPolicyHandler(DeviceAdminReceiver instance, VerboseLogger adminPolicyHandler) {
        instance.verboseLogger = adminPolicyHandler;
    }

    public static void setModule(DeviceAdminReceiver instance, ToastNotifier module) {
        instance.toastNotifier = module;
    }

}
