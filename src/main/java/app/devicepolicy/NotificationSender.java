package app.devicepolicy;

import android.app.Notification;

import app.core.Message;

import com.midevan.clientmdm.domain.models.NotificationOptionsModel;

/**
 * Notifications are addressed by an int id; showPersistentNotification may reuse an id already passed to
 * showNotification.
 */
public interface NotificationSender {
    void showNotification(int id, Message title, Message text, NotificationOptionsModel options);
    Notification buildPersistentNotification(Message title, Message text);
    void showPersistentNotification(int id, Message title, Message text);
}
