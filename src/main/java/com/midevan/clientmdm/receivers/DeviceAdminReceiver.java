package com.midevan.clientmdm.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

import app.devicepolicy.DeviceAdminRepository;
import app.mdm.message.RightsLostMessage;
import app.mdm.receiver.BaseAdminReceiver;
import com.midevan.clientmdm.old.workers.EncryptionWorker;
import handlers.AdminCommandHandler;
import handlers.AdminConfigHandler;
import logging.Logger;
import logging.VerboseLogger;
import notification.ToastNotifier;

/**
 * The app's device admin component, named in the policies' ComponentNames. Its fields are set by
 * ReceiverInjector when the first event arrives; lock task mode changes are recorded in the device
 * admin repository, and the loss of the admin rights is reported to the MDM server.
 */
public class DeviceAdminReceiver extends BaseAdminReceiver {
    /**
     * Public and assigned from outside after construction, so none of these fields can be used in
     * the constructor.
     */
    public DeviceAdminRepository deviceAdminRepository;
    public AdminConfigHandler adminConfigHandler;
    public AdminCommandHandler adminCommandHandler;
    public Logger logger;
    public VerboseLogger verboseLogger;
    public ToastNotifier toastNotifier;

    @Override
    public void onEnabled(Context context, Intent intent) {
        logger.info("Device admin enabled");
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        logger.warning("Device admin disabled");
        // Losing the admin rights is reported to the server as well as logged, using this
        // broadcast's context.
        new RightsLostMessage(context).sendRightsLostReport(context);
    }

    /**
     * A new password can be what the storage encryption waited for: once the password screen has
     * closed, EncryptionWorker asks for it again if the policy still requires it.
     */
    @Override
    public void onPasswordChanged(Context context, Intent intent, UserHandle user) {
        EncryptionWorker.companion.enqueue(context, 1000);
    }

    @Override
    public void onLockTaskModeEntering(Context context, Intent intent, String pkg) {
        // The repository's flag follows the system's lock task state; these two callbacks are the
        // only places here that change it.
        deviceAdminRepository.setInLockTaskMode(true);
    }

    @Override
    public void onLockTaskModeExiting(Context context, Intent intent) {
        // Exiting always clears the flag, whichever package held the lock task.
        deviceAdminRepository.setInLockTaskMode(false);
    }
}
