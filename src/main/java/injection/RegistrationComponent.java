/*
 * Exposes the ToastNotifier to code outside the injection graph.
 */
package injection;

import notification.ToastNotifier;

public interface RegistrationComponent {
    ToastNotifier getToastNotifier();
}
