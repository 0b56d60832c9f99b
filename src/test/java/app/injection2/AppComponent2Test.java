package app.injection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import app.core.Message;
import app.devicepolicy.NotificationSender;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.NotificationOptionsModel;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import injection.AppComponent;
import injection.DeviceOwnerEntryPoint;
import injection.RegistrationComponent;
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

    @Test
    public void anEntryPointHandsOutTheOneToastNotifierWhichShowsItsText() {
        ToastNotifier notifier = EntryPoints.get(component, RegistrationComponent.class).getToastNotifier();
        assertSame(notifier, EntryPoints.get(component, RegistrationComponent.class).getToastNotifier());

        notifier.show(R.string.app_name);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Client MDM", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotificationSenderPostsAlertsOnTheMdmChannelAndKeepsOngoingOnesUp() {
        AppComponent entryPoint = EntryPoints.get(component, AppComponent.class);
        assertSame(entryPoint.getDeviceOwnerChecker(), EntryPoints.get(component, DeviceOwnerEntryPoint.class).getDeviceAdminChecker());
        NotificationSender sender = entryPoint.getNotificationSender();

        sender.showNotification(7, new Message.DynamicString("Title"), new Message.FormattedString(R.string.app_name),
                new NotificationOptionsModel());
        sender.showPersistentNotification(8, new Message.DynamicString("Service"), new Message.DynamicString("running"));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification alert = shadowOf(manager).getNotification(7);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(alert.getChannelId()).getImportance());
        assertEquals("Client MDM", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Notification ongoing = shadowOf(manager).getNotification(8);
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel(ongoing.getChannelId()).getImportance());
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }
}
