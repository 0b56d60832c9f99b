package app.injection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.midevan.clientmdm.R;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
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
}
