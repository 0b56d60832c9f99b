/*
 * Robolectric tests of MainActivity. Each test first writes what it needs into AppDataStore:
 * registration status, support contacts, the monitoring model, web clips or enrolment data. It
 * then builds the activity, reads the nav host's current destination and the texts of its views.
 * Pages open through performClick on drawer and bottom-menu buttons, or through six ACTION_DOWN
 * touches on an icon or footer for the hidden pages. Each is followed by a main-looper idle so
 * fragment transactions and posted work finish. Where work runs off the main thread, tests loop
 * with short sleeps and idles until the expected view state appears or the tries run out.
 */
package com.midevan.clientmdm.presenter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import androidx.navigation.fragment.NavHostFragment;
import app.dataplan.MonitoringCleaner;
import app.dataplan.type.NetworkType;
import app.dataplan.type.TaskStatus;
import com.midevan.clientmdm.domain.models.ConnectedUserModel;
import app.prefs.AppDataStore;
import com.google.android.material.textfield.TextInputLayout;
import com.midevan.clientmdm.R;
import com.midevan.clientmdm.data.dto.entities.CommandEntity;
import com.midevan.clientmdm.domain.models.MonitoringNetworkModel;
import com.midevan.clientmdm.models.WebClip;
import com.midevan.clientmdm.models.WebClipsList;
import com.midevan.clientmdm.old.activities.LogoutActivity;
import com.midevan.clientmdm.old.workers.CommandProcessWorker;
import com.midevan.clientmdm.old.workers.StartAtBootWorker;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import mdmserver.MdmServerStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen as the launcher opens it once the boot sequence has run and the overlay permission is held: the
 * start page follows the navigation state, and each page opens from the drawer or the bottom menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each test sets the registration status before opening, since it decides the start page and
     * which buttons show.
     */
    private final AppDataStore store = AppDataStore.INSTANCE;

    @Before
    public void device() {
        // Overlay permission granted and boot marked finished, so open lands directly on the
        // navigation content.
        ShadowSettings.setCanDrawOverlays(true);
        StartAtBootWorker.Companion.setFinished(true);
    }

    /** The boot sequence's state lives in the process: the tests that follow start before the boot has run. */
    @After
    public void reboot() {
        StartAtBootWorker.Companion.setFinished(false);
    }

    /**
     * setup drives create, start, resume and visible; the idle then drains what the activity
     * posted, such as its first navigation.
     */
    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the id of the nav graph destination shown in the host fragment, so tests compare it
     * with R.id destination ids.
     */
    private static int page(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return host.getNavController().getCurrentDestination().getId();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, then idles the main looper so the navigation or dialog the click posts exists before
     * assertions.
     */
    private static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registeredDeviceStartsOnStatusWithTheStoredEnrolmentAndSupport() {
        store.setRegistrationStatus(TaskStatus.Success);
        // GregorianCalendar months count from 0, so month 2 prints as 03, and hour 14 prints as 02
        // PM in the twelve-hour text asserted below.
        store.setEnrolmentDate(new GregorianCalendar(2024, 2, 5, 14, 30).getTime());
        store.setSupportMail("help@example.org");
        store.setSupportPhone("514.555-1234");
        store.setConnectedUserModel(new ConnectedUserModel("Ann", "Lee", "ann@example.org"));

        MainActivity activity = open();

        assertEquals(R.id.fragment_status, page(activity));
        assertEquals("Enrolled on 2024-03-05 02:30 PM", text(activity, R.id.enrolmentDateText));
        assertEquals("help@example.org", text(activity, R.id.emailText));
        assertEquals("514.555-1234", text(activity, R.id.phoneText));
        // A stored phone number is expected to make the call button visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.phoneButton).getVisibility());
        assertEquals("Ann Lee", text(activity, R.id.userNameText));
        assertEquals("ann@example.org", text(activity, R.id.userEmailText));
    }

    @Test
    public void theStatusPageShowsWhatACommandFromTheServerChanged() throws InterruptedException {
        store.setRegistrationStatus(TaskStatus.Success);
        store.setSupportMail("help@example.org");
        MainActivity activity = open();

        // Runs the command straight through the worker's companion, bypassing the queue; the new
        // support address must reach the already open status page.
        CommandProcessWorker.Companion.processCommand(activity, new CommandEntity("<mdmMessage type=\"commandRequest\" "
                + "deviceId=\"device-1\"><command id=\"42\" type=\"UpdateCompanyParameters\">"
                + "<supportEmailAddress>desk@example.org</supportEmailAddress></command></mdmMessage>", System.currentTimeMillis()));
        // The change reaches the view asynchronously: up to 100 passes of a 20 ms sleep plus a
        // looper idle, about 2 s.
        for (int i = 0; i < 100 && !text(activity, R.id.emailText).equals("desk@example.org"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("desk@example.org", text(activity, R.id.emailText));
    }

    @Test
    public void aboutFromTheDrawerShowsTheVersion() {
        store.setRegistrationStatus(TaskStatus.Success);
        MainActivity activity = open();

        tap(activity, R.id.aboutButton);

        assertEquals(R.id.fragment_about, page(activity));
        assertEquals("Version 8.5.0", text(activity, R.id.subtitle));
    }

    @Test
    public void sixTapsOnTheAboutIconOpenParametersWhichRefuseABadTimeoutAndSaveAGoodOne() {
        store.setRegistrationStatus(TaskStatus.Success);
        MainActivity activity = open();
        tap(activity, R.id.aboutButton);

        View icon = activity.findViewById(R.id.header_icon);
        // Six ACTION_DOWN events with no ACTION_UP open the hidden parameters page; the idle after
        // them lets the navigation run.
        for (int i = 0; i < 6; i++) {
            icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.fragment_parameters, page(activity));

        // The call-timeout input is the layout with id emailLayout; the write timeout below is the
        // one with id zipLayout.
        TextInputLayout callTimeout = activity.findViewById(R.id.emailLayout);
        callTimeout.getEditText().setText("");
        // Empty input gets the number message at once, without idling; 3601 is one past the 3600 s
        // maximum and gets the range message.
        assertEquals("Timeout should be a number between 0 (no timeout) and 3600s", callTimeout.getError().toString());
        callTimeout.getEditText().setText("3601");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Timeout should be between 0 (no timeout) and 3600s", callTimeout.getError().toString());
        // A field in error keeps save disabled.
        assertFalse(activity.findViewById(R.id.saveButton).isEnabled());

        // 90 lies within 0 to 3600, so the error clears.
        callTimeout.getEditText().setText("90");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(callTimeout.getError());
        // A bad write timeout beside a good change keeps the save refused.
        TextInputLayout writeTimeout = activity.findViewById(R.id.zipLayout);
        // The current write timeout is kept so it can be restored and the save changes only the
        // call timeout.
        String savedWriteTimeout = writeTimeout.getEditText().getText().toString();
        writeTimeout.getEditText().setText("x");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.saveButton).isEnabled());
        writeTimeout.getEditText().setText(savedWriteTimeout);
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity, R.id.saveButton);

        // Saving writes the call timeout into the app download settings and returns to the about
        // page.
        assertEquals(90, store.getAppDownloadSettings().getHttpRequestCallTimeout());
        assertEquals(R.id.fragment_about, page(activity));
    }

    @Test
    public void networkUsageFromTheDrawerListsTheRecordedAlerts() {
        store.setRegistrationStatus(TaskStatus.Success);
        store.setMonitoringNetworkModel(new MonitoringNetworkModel(false, true, false, 15, NetworkType.NETWORK_TYPE_UMTS));
        MonitoringCleaner alerts = new MonitoringCleaner(RuntimeEnvironment.getApplication());
        // Two alerts are recorded through the cleaner; both the title count and the list size on
        // the usage page come from them.
        alerts.recordUsageAlert("UMTS", "Roaming operator", 1, "208150000000001");
        alerts.recordUsageAlert("LTE", "Roaming operator", 2, "208150000000002");
        MainActivity activity = open();

        tap(activity, R.id.networkUsageButton);

        assertEquals(R.id.networkUsageFragment, page(activity));
        assertEquals("2 network alerts", text(activity, R.id.titleView));
        assertEquals(2, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void shortcutsFromTheBottomMenuListTheStoredWebClips() {
        store.setRegistrationStatus(TaskStatus.Success);
        WebClip clip = new WebClip();
        clip.setLabel("Intranet");
        clip.setUrl("https://intranet.example.org");
        WebClipsList clips = new WebClipsList();
        clips.setWebClipsList(new ArrayList<>(Collections.singletonList(clip)));
        // One clip is stored; the page's adapter returns WebClip objects, so getItem reads it back
        // with its label.
        store.saveWebClips(clips);
        store.setWebclipListActivated(true);
        MainActivity activity = open();

        tap(activity, R.id.shortcutsListButton);

        assertEquals(R.id.fragment_shortcuts, page(activity));
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Intranet", ((WebClip) list.getAdapter().getItem(0)).getLabel());
    }

    @Test
    public void theLogoutSchemeAsksForConfirmationThenOpensTheLogoutPage() {
        store.setRegistrationStatus(TaskStatus.Success);
        // The mdmlogout scheme in a VIEW intent at launch brings up a confirmation dialog before
        // any logout.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mdmlogout://"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.plaease_logout),
                shadowOf(dialog).getMessage().toString());
        // Confirming is what starts LogoutActivity; the started intent is read from the activity's
        // shadow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void networkConfigurationFromTheDrawerOfAnUnenrolledDeviceSavesTheMonitoring() {
        // Unenrolled device with monitoring already activated, so the drawer offers network
        // configuration.
        store.setRegistrationStatus(TaskStatus.None);
        store.setMonitoringNetworkModel(new MonitoringNetworkModel(true, false, false, 15, NetworkType.NETWORK_TYPE_LTE));
        MainActivity activity = open();

        tap(activity, R.id.networkConfigurationButton);
        assertEquals(R.id.networkConfigurationFragment, page(activity));
        // The dropdown shows the stored network type.
        assertEquals("LTE", text(activity, R.id.dropdownView));

        ((CheckBox) activity.findViewById(R.id.rememberCheckBox)).setChecked(true);
        ((TextView) activity.findViewById(R.id.inputEdit)).setText("0");
        // A frequency of 0 keeps submit disabled; 30 below enables it.
        assertFalse(activity.findViewById(R.id.submitButton).isEnabled());
        ((TextView) activity.findViewById(R.id.inputEdit)).setText("30");
        tap(activity, R.id.submitButton);

        // Submit saves the checkbox as task enabled and the typed frequency, then shows the saved
        // toast.
        MonitoringNetworkModel saved = store.getMonitoringNetworkModel();
        assertTrue(saved.isTaskEnabled());
        assertEquals(30, saved.getTaskFrequency());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkMonitoringTurnedOffWithTheFrequencyClearedKeepsTheStoredFrequency() {
        store.setRegistrationStatus(TaskStatus.None);
        store.setMonitoringNetworkModel(new MonitoringNetworkModel(true, true, false, 15, NetworkType.NETWORK_TYPE_LTE));
        MainActivity activity = open();
        tap(activity, R.id.networkConfigurationButton);

        ((TextView) activity.findViewById(R.id.inputEdit)).setText("");
        ((CheckBox) activity.findViewById(R.id.rememberCheckBox)).setChecked(false);
        // With monitoring unchecked, the cleared frequency field is not saved, and the stored 15
        // remains.
        tap(activity, R.id.submitButton);

        MonitoringNetworkModel saved = store.getMonitoringNetworkModel();
        assertFalse(saved.isTaskEnabled());
        assertEquals(15, saved.getTaskFrequency());
    }

    @Test
    public void sixTapsOnTheFooterOfAnUnenrolledDeviceEnableNetworkConfiguration() throws InterruptedException {
        store.setRegistrationStatus(TaskStatus.None);
        store.setMonitoringNetworkModel(new MonitoringNetworkModel(false, false, false, 15, NetworkType.NETWORK_TYPE_LTE));
        MainActivity activity = open();
        View button = activity.findViewById(R.id.networkConfigurationButton);
        // Not yet activated, so the configuration button starts hidden.
        assertEquals(View.GONE, button.getVisibility());

        View footer = activity.findViewById(R.id.networkTouchArea);
        // Six touches set the activated flag at once, checked before any idle; the button then
        // shows only after the posted update runs.
        for (int i = 0; i < 6; i++) {
            footer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        assertTrue(store.getMonitoringNetworkModel().isActivated());
        // The navigation status is recomputed off the main thread.
        for (int i = 0; i < 50 && button.getVisibility() != View.VISIBLE; i++) {
            // Up to 50 passes of a 20 ms sleep plus a looper idle.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void aMessageActionShowsTheMessageAndTheCatalogSchemeIsIgnoredWhileApplicationsAreOff() {
        store.setRegistrationStatus(TaskStatus.Success);
        // Action and extra key are the literal strings MainActivity reads; the extra becomes the
        // alert dialog's message.
        Intent message = new Intent("MainActivity.ACTION_DISPLAY_MESSAGE").putExtra("MainActivity.EXTRA_MESSAGE", "Call the help desk");
        Robolectric.buildActivity(MainActivity.class, message).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Call the help desk", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // A second activity opened by the catalog scheme stays on the status page.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mdmcatalog://"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.fragment_status, page(activity));
    }

    @Test
    public void synchronizeFromTheBottomMenuAsksTheServerForItsCommands() throws Exception {
        // Server used only by this test, stopped in finally so a failing assertion still shuts it
        // down.
        MdmServerStandIn server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
        try {
            store.setRegistrationStatus(TaskStatus.Success);
            // Enrolment data the pooling request needs: GUID, server URL, and the identity
            // keystore with its password.
            store.setGuid("4f3c2b1a-device");
            store.setMdmServerUrl(server.url());
            store.saveMdmIdentityCertificate(Files.readAllBytes(Paths.get("stubs/mdmserver/standin.p12")));
            store.setMdmIdentityCertificatePassword(MdmServerStandIn.KEYSTORE_PASSWORD);
            MainActivity activity = open();

            // Synchronize sends a pooling message, which the server receives.
            tap(activity, R.id.synchronizeButton);

            String message = server.nextMessage(20);
            assertNotNull(message);
            assertTrue(message.contains("type=\"pooling\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void advancedFromTheDrawerShowsTheServerAndAsksAgainAfterAWrongUninstallPassword() {
        store.setRegistrationStatus(TaskStatus.Success);
        store.setGuid("4f3c2b1a-device");
        store.setMdmServerUrl("https://mdm.example.org");
        MainActivity activity = open();

        tap(activity, R.id.advancedButton);

        assertEquals(R.id.fragment_advanced, page(activity));
        // The advanced page shows the stored GUID and server URL.
        assertEquals("4f3c2b1a-device", text(activity, R.id.name_input));
        assertEquals("https://mdm.example.org", text(activity, R.id.third_input));
        // The second container is expected hidden in this setup, as the assertion message says.
        assertEquals("no Secure Kiosk installed", View.GONE, activity.findViewById(R.id.second_container).getVisibility());
        // Tapping the container opens a password dialog; confirming it with nothing typed counts
        // as a wrong password and shows that toast.
        tap(activity, R.id.container);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.allow_uninstall_wrong_password),
                ShadowToast.getTextOfLatestToast());
        // A different dialog that is showing proves the prompt was opened again, not left as it
        // was.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
