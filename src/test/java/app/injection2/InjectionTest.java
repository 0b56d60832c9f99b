/*
 * Runs under GraphApplication, so Hilt injects PushManagerService when Robolectric creates it. The
 * test then starts the service and checks its foreground notification, its foreground type and
 * that application-scoped bindings are shared.
 */
package app.injection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import app.locator.ServiceLocator;
import com.midevan.clientmdm.data.services.PushManagerService;
import injection.AppComponent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GraphApplication.class)
public class InjectionTest {
    @Test
    public void theServiceIsInjectedWhenAndroidCreatesItAndShowsItsForegroundNotification() throws Exception {
        PushManagerService service = Robolectric.buildService(PushManagerService.class, new Intent()).create().get();
        // A second, separately created service gets the same verboseLogger, so the logger comes
        // from the application scope, not from each service.
        assertSame(service.verboseLogger, Robolectric.buildService(PushManagerService.class).create().get().verboseLogger);

        // Start id 1 with no flags. The foreground notification checked next must exist once this
        // call returns.
        service.onStartCommand(new Intent(), 0, 1);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The service's own fixed notification id.
        assertEquals(1983, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("MDM service", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The type it starts with is the one its manifest entry declares, as Android 14 requires.
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(
                new ComponentName(service, PushManagerService.class), 0).getForegroundServiceType(),
                service.getForegroundServiceType());
        // Two ServiceLocator lookups must return one sender, so it is scoped in the Application's
        // graph.
        assertSame(ServiceLocator.get(RuntimeEnvironment.getApplication(), AppComponent.class).getNotificationSender(),
                ServiceLocator.get(RuntimeEnvironment.getApplication(), AppComponent.class).getNotificationSender());
    }
}
