package injection;

import app.session.NotificationSender;
import app.session.SessionStore;

/**
 * Exposes the session store and the notification sender to callers outside injection.
 */
public interface AppComponent {
    SessionStore getSessionStore();
    NotificationSender getNotificationSender();
}
