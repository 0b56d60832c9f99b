/*
 * Turns incoming push messages into one of two actions. A message with text is shown as a
 * notification that opens MainActivity with the text attached. A message without text makes
 * MdmMessageHandler send a polling message, so the client asks the server for pending work. A new
 * push token is stored in AppDataStore and is sent to the server at once only if registration has
 * already succeeded. The logger and sender fields must be assigned from outside before any
 * callback runs, because their getters fail when the fields are still null.
 */
package com.midevan.clientmdm.old.services;

import app.helper.MdmMessageHandler;

import app.mdm.message.RegistrationUpdateMessage;

import messages.PoolingMessage;

import messaging.BaseMessagingService;

import kotlin.collections.CollectionsKt;

import app.core.Message;

import app.prefs.AppDataStore;

import app.dataplan.type.TaskStatus;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.messaging.RemoteMessage;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.NotificationOptionsModel;
import com.midevan.clientmdm.presenter.activities.MainActivity;

import java.util.Date;
import java.util.Random;

import logging.Logger;
import logging.VerboseLogger;

import app.devicepolicy.NotificationSender;

/**
 * FCM Notification Service.
 * Handles all messages that are send over FCM and shows them properly.
 */
public final class PushManagerFirebaseMessagingService extends BaseMessagingService
{
    /**
     * Stateless holder. It exists only so the class exposes a static Companion instance, and it is
     * built through the DefaultConstructorMarker overload.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Read only through getLog, which fails if this is still null, so it must be set before the
     * first callback.
     */
    public Logger log;

    /**
     * Used on every callback through getLogVerbose, so it must be set before the first message or
     * token arrives.
     */
    public VerboseLogger logVerbose;

    /**
     * Must be assigned before a text message arrives, or getShowMdmNotification fails inside the
     * try block and the message is only logged as an error.
     */
    public NotificationSender showMdmNotification;

    /**
     * Returns the injected sender. If it was never set, Intrinsics.throwUninitializedPropertyAccessException is called with the field name before
     * null is returned.
     */
    public final NotificationSender getShowMdmNotification() {
        NotificationSender sender = this.showMdmNotification;
        if (sender != null) {
            return sender;
        }
        Intrinsics.throwUninitializedPropertyAccessException("showMdmNotification");
        return null;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        String formattedMessage;
        Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");

        try
        {
            getLogVerbose().write("onMessageReceived");

            String messageBody = null;

            // The notification body wins when it is non-empty. Otherwise the data values are
            // joined as a list string, so a data map {a=1, b=2} becomes "[1, 2]", in the map's
            // iteration order.
            if ((remoteMessage.getNotification() != null) && remoteMessage.getNotification().getBody() != null && remoteMessage.getNotification().getBody().length() > 0)
            {
                messageBody = remoteMessage.getNotification().getBody();
            }
            else if (!remoteMessage.getData().values().isEmpty())
            {
                messageBody = CollectionsKt.toList(remoteMessage.getData().values()).toString();
            }
            formattedMessage = messageBody;

            // A null body means the message had neither notification text nor data values. Such a
            // message is treated as a trigger to ask the server for the waiting commands, not as
            // something to display.
            if (formattedMessage != null)
            {
                getLog().write("Receive FCM Message : " + formattedMessage);

                Intent intent = new Intent(this, MainActivity.class);
                // Intent equality compares the action, so a timestamped action gives each message
                // its own PendingIntent. With request code 0 and FLAG_UPDATE_CURRENT, a shared
                // action would overwrite the extras of an earlier notification still on screen.
                intent.setAction("com.midevan.clientmdm.mdm" + System.currentTimeMillis());
                intent.putExtra("fcm_message_key", formattedMessage);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // From Android 12 (S), a PendingIntent must state whether it is mutable or
                // creation throws, so FLAG_MUTABLE is added only on those versions.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationSender notificationSender = getShowMdmNotification();
                // The notification id is pseudo-random, seeded with the current time, so
                // successive notifications normally get different ids and do not replace one
                // another.
                notificationSender.showNotification(new Random(new Date().getTime()).nextInt(), new Message.FormattedString(2131951700, new Object[0]), new Message.DynamicString(formattedMessage), new NotificationOptionsModel(R.drawable.ic_notification_warning, pendingIntent, null, null));
            }
            else
            {
                // Both context arguments are the same application context. startSending receives
                // it once for itself and once inside the PoolingMessage.
                MdmMessageHandler mdmMessageHandler = MdmMessageHandler.INSTANCE;
                Context applicationContext = getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                Context applicationContext2 = getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                mdmMessageHandler.startSending(applicationContext, new PoolingMessage(applicationContext2));
            }
        }
        catch (Exception exception)
        {
            // Every exception is caught here, so a bad message is only logged and the service
            // keeps handling later messages.
            getLog().writeError("Unable to process FCM message", exception);
        }
    }

    /**
     * Called, when the FCM token changed.
     *
     * @param token The new token
     */
    @Override
    public void onNewToken(String token)
    {
        Intrinsics.checkNotNullParameter(token, "token");
        getLogVerbose().write("PushManagerFirebaseMessagingService.onNewToken(" + token + ")");

        // The stored token is first marked as not yet sent. If registration has not succeeded yet,
        // no update goes out now and the token simply stays stored as unsent.
        AppDataStore.INSTANCE.setFcmRegistrationIdSend(false);
        AppDataStore.INSTANCE.setFcmRegistrationId(token);
        if (AppDataStore.INSTANCE.getRegistrationStatus() == TaskStatus.Success)
        {
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            RegistrationUpdateMessage command = new RegistrationUpdateMessage(applicationContext);
            // The token is read back from AppDataStore instead of using the parameter, so the
            // message carries exactly what was just stored.
            command.setFcmRegistrationId(AppDataStore.INSTANCE.getFcmRegistrationId());

            MdmMessageHandler mdmMessageHandler = MdmMessageHandler.INSTANCE;
            Context applicationContext2 = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
            mdmMessageHandler.startSending(applicationContext2, command);
        }
    }

    /**
     * Returns the injected logger. If it is missing, Intrinsics.throwUninitializedPropertyAccessException is called with the field name.
     */
    public final Logger getLog() {
        Logger logger = this.log;
        if (logger != null) {
            return logger;
        }
        Intrinsics.throwUninitializedPropertyAccessException("log");
        return null;
    }

    /**
     * Works like getLog: it returns the field or fails, naming the field, when it was never set.
     */
    public final VerboseLogger getLogVerbose() {
        VerboseLogger verboseLogger = this.logVerbose;
        if (verboseLogger != null) {
            return verboseLogger;
        }
        Intrinsics.throwUninitializedPropertyAccessException("logVerbose");
        return null;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
