/*
 * Checks that the AppComponent2 graph answers every entry-point interface the app looks up, and
 * that it hands out scoped objects consistently. The first test walks ENTRY_POINTS on a worker
 * thread. It confirms that ServiceLocator returns the Application's own graph, that each
 * no-argument getter yields a non-null value, and that values which repeat across two calls are
 * shared per concrete class. The other two tests build a separate graph from the Application
 * context. They exercise the ToastNotifier and NotificationSender it provides and read the results
 * back through Robolectric shadows.
 */
package app.injection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import app.core.Message;
import app.devicepolicy.NotificationSender;
import app.locator.ServiceLocator;
import app.mdm.receiver.ReceiverInjector;
import app.receiver.ErrorReceiverComponent;
import app.receiver.IntentConfigurationComponent;
import app.receiver.TimeoutComponent;
import app.receiver.ReceiverBase;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.NotificationOptionsModel;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import injection.AdminEntryPoint;
import injection.AppComponent;
import injection.AppInfoEntryPoint;
import injection.AppInfoProvider;
import injection.BatteryProvider;
import injection.BlockingEntryPoint;
import injection.CatalogComponent;
import injection.CertificateComponent;
import injection.ComponentProvider;
import injection.ConnectionProvider;
import injection.DeviceOwnerEntryPoint;
import injection.EnrolmentComponent;
import injection.KioskRepositoryEntryPoint;
import injection.LocationComponent;
import injection.LockEntryPoint;
import injection.MessageComponent;
import injection.NetworkComponent;
import injection.PolicyComponent;
import injection.ProfileComponent;
import injection.RegistrationComponent;
import injection.RegistrationInfoEntryPoint;
import injection.SecurityComponent;
import injection.SettingsComponent;
import injection.StorageComponent;
import injection.UserInfoComponent;
import injection.WipeComponent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import notification.ToastNotifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppComponent2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Object component =
            AppComponent2.builder().applicationContextModule(new ApplicationContextModule(app)).build();

    /** What the code in the build asks the Application for, through ServiceLocator and EntryPoints. */
    private static final Class<?>[] ENTRY_POINTS = {
            AdminEntryPoint.class, AppComponent.class, AppInfoEntryPoint.class, AppInfoProvider.class,
            BatteryProvider.class, BlockingEntryPoint.class, CatalogComponent.class, CertificateComponent.class,
            ComponentProvider.class, ConnectionProvider.class, DeviceOwnerEntryPoint.class,
            EnrolmentComponent.class, ErrorReceiverComponent.class, IntentConfigurationComponent.class,
            KioskRepositoryEntryPoint.class, LocationComponent.class, LockEntryPoint.class, MessageComponent.class,
            NetworkComponent.class, PolicyComponent.class, ProfileComponent.class, ReceiverBase.Injector.class,
            ReceiverInjector.class, RegistrationComponent.class, RegistrationInfoEntryPoint.class,
            SecurityComponent.class, SettingsComponent.class, StorageComponent.class, TimeoutComponent.class,
            UserInfoComponent.class, WipeComponent.class};

    @Test
    public void eachEntryPointTheCodeAsksForIsTheApplicationsGraphWithOneInstanceOfEachSingleton() throws Exception {
        // The cast needs the Robolectric Application to implement GeneratedComponentManager, and
        // throws ClassCastException otherwise. Its component is the object that every
        // ServiceLocator lookup below must return.
        Object graph = ((GeneratedComponentManager<?>) app).generatedComponent();
        // Keyed by each value's runtime class, so two getters returning the same concrete class
        // must return the very same object.
        Map<Class<?>, Object> singletons = new HashMap<>();
        // Workers and commands ask for them off the main thread, where the graph may open its databases.
        Executors.newSingleThreadExecutor().submit(() -> {
            for (Class<?> type : ENTRY_POINTS) {
                // ServiceLocator must resolve each listed type to the graph object itself, not a
                // wrapper or a second graph.
                assertSame(graph, ServiceLocator.get(app, type));
                // getMethods also yields public methods inherited from super-interfaces, so their
                // getters are checked too.
                for (Method getter : type.getMethods()) {
                    // A method that takes arguments can't be invoked with none, so it is skipped.
                    if (getter.getParameterCount() > 0) continue;
                    Object value = getter.invoke(graph);
                    String name = type.getSimpleName() + "." + getter.getName();
                    assertNotNull(name, value);
                    // Only a getter that returns the same object on two calls is treated as
                    // scoped; one that returns a fresh object each time is left out of the
                    // singleton check.
                    if (value == getter.invoke(graph)) {
                        // computeIfAbsent returns the first object stored for this class. If an
                        // earlier getter gave a different instance of the same class, assertSame
                        // fails and names this getter, as in "AppComponent.getNotificationSender".
                        assertSame(name, singletons.computeIfAbsent(value.getClass(), c -> value), value);
                    }
                }
            }
            // Returning null makes the lambda a Callable, so the checked exceptions from invoke
            // may propagate. get() then rethrows any failure wrapped in an ExecutionException,
            // which fails the test.
            return null;
        }).get();
    }

    @Test
    public void anEntryPointHandsOutTheOneToastNotifierWhichShowsItsText() {
        // Looked up twice through separate EntryPoints.get calls; both must return one notifier,
        // which shows it is scoped in the graph.
        ToastNotifier notifier = EntryPoints.get(component, RegistrationComponent.class).getToastNotifier();
        assertSame(notifier, EntryPoints.get(component, RegistrationComponent.class).getToastNotifier());

        notifier.show(R.string.app_name);
        // Idling the main looper runs whatever show queued there before the latest toast's text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text is the value of the app_name string resource passed to show.
        assertEquals("Client MDM", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotificationSenderPostsAlertsOnTheMdmChannelAndKeepsOngoingOnesUp() {
        AppComponent entryPoint = EntryPoints.get(component, AppComponent.class);
        // The two entry points expose the checker under different getter names, and both must
        // resolve to the same object.
        assertSame(entryPoint.getDeviceOwnerChecker(), EntryPoints.get(component, DeviceOwnerEntryPoint.class).getDeviceAdminChecker());
        NotificationSender sender = entryPoint.getNotificationSender();

        // Id 7 carries a plain title, a text resolved from a resource and default options.
        sender.showNotification(7, new Message.DynamicString("Title"), new Message.FormattedString(R.string.app_name),
                new NotificationOptionsModel());
        // Id 8 is posted through the persistent path, which is what gives it the low-importance
        // channel and the ongoing flag checked below.
        sender.showPersistentNotification(8, new Message.DynamicString("Service"), new Message.DynamicString("running"));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The shadow finds each notification by the id passed to the sender.
        Notification alert = shadowOf(manager).getNotification(7);
        // The two paths differ by channel: the alert's channel has high importance, the persistent
        // one's has low.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(alert.getChannelId()).getImportance());
        // The FormattedString has been resolved to app_name's text before posting.
        assertEquals("Client MDM", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Notification ongoing = shadowOf(manager).getNotification(8);
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel(ongoing.getChannelId()).getImportance());
        // The FLAG_ONGOING_EVENT bit must be set, which keeps the user from swiping it away.
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }
}
