/*
 * Runs the GetDeviceLocation command end to end against an MdmServerStandIn. The parsed command
 * stores its command id and waits for a location. The reply the server receives then comes from
 * one of two sources: a fix delivered to LocationReceiver's update PendingIntent, or 61 seconds of
 * looper time with no fix. The enrolled() setup must run first, because the reply goes to the
 * server URL stored there, signed with the identity certificate read from the same PKCS#12 file.
 * Both paths end with the stored command id cleared, which is how the tests see that the request
 * is finished.
 */
package commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.dataplan.type.TaskStatus;
import app.helper.LocationHelper;
import app.helper.MdmXmlParser;
import app.prefs.AppDataStore;
import com.google.android.gms.location.LocationResult;
import com.midevan.clientmdm.old.receivers.LocationReceiver;
import mdmserver.MdmServerStandIn;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * GetDeviceLocation: the command asks for one fix; LocationReceiver answers the server with the fix
 * Play services hands it (here Robolectric's location stand-in's), or with the timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLocationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MdmServerStandIn server;

    @Before
    public void enrolled() throws Exception {
        // The first argument is 0 and the address is read back through url() into the store, so no
        // port is written into the test.
        server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
        AppDataStore store = AppDataStore.INSTANCE;
        store.initialize(app);
        store.setGuid("device-1");
        store.setMdmServerUrl(server.url());
        // The server and the device identity both come from this one PKCS#12 file, opened with the
        // shared KEYSTORE_PASSWORD.
        store.saveMdmIdentityCertificate(Files.readAllBytes(Paths.get("stubs/mdmserver/standin.p12")));
        store.setMdmIdentityCertificatePassword(MdmServerStandIn.KEYSTORE_PASSWORD);
        store.setRegistrationStatus(TaskStatus.Success);
        // Fine location is granted so the command can ask for a fix; without it the request would
        // not reach the fix path tested below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With auto-schedule on, alarms fire as the main looper's clock advances, which the
        // timeout test relies on.
        ShadowAlarmManager.setAutoSchedule(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void requestLocation() throws Exception {
        // A one-command message; id 77 is what every later assertion looks for in the reply and in
        // the store.
        BaseRequest request = MdmXmlParser.INSTANCE.parseMessage(app, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<mdmMessage type=\"commandRequest\"><command id=\"77\" type=\"GetDeviceLocation\"/></mdmMessage>");
        // A null from performAction means no reply is sent at once; the answer is sent later, from
        // the fix or from the timeout.
        assertNull(request.performAction(app, null));
        // The pending id is stored so the later reply can name command 77.
        assertEquals("77", AppDataStore.INSTANCE.getCurrentGetDeviceLocationId());
    }

    @Test
    public void theFixIsSentToTheServer() throws Exception {
        requestLocation();
        // The shadow location manager takes the fix; simulateLocation makes it the GPS provider's
        // last known location, which is read back into the LocationResult below.
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        fix.setAccuracy(12f);
        fix.setTime(1_700_000_000_000L);
        shadowOf(locationManager).simulateLocation(fix);

        // Play services hands the fused fix to the update intent the helper registered.
        Intent result = new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(Collections.singletonList(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER))));
        // FLAG_NO_CREATE returns only an existing PendingIntent, so a non-null value proves the
        // request registered one with this exact receiver class and action.
        PendingIntent update = PendingIntent.getBroadcast(app, 0,
                new Intent(app, LocationReceiver.class).setAction(LocationHelper.LOCATION_UPDATE_ACTION),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertNotNull(update);
        // send() merges the result extra into the registered intent, which FLAG_MUTABLE allows,
        // the way fused location updates arrive.
        update.send(app, 0, result);
        // The broadcast is handled on the main looper, so idling runs LocationReceiver and starts
        // the upload.
        shadowOf(Looper.getMainLooper()).idle();

        String message = server.nextMessage(20);
        assertNotNull(message);
        assertTrue(message, message.contains("<command id=\"77\" type=\"GetDeviceLocation\""));
        assertTrue(message, message.contains("<latitude>48.8566</latitude>"));
        assertTrue(message, message.contains("<longitude>2.3522</longitude>"));
        // The fix time 1_700_000_000_000 ms is sent as raw epoch milliseconds, with no date
        // formatting.
        assertTrue(message, message.contains("<locationDate>1700000000000</locationDate>"));
        // An empty id means no location command is pending any more.
        assertEquals("", AppDataStore.INSTANCE.getCurrentGetDeviceLocationId());
        // No alarm is left, so nothing can report a timeout after the fix has been answered.
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void noFixInAMinuteIsReportedAsATimeout() throws Exception {
        requestLocation();
        // 61 seconds is past a one-minute wait; with auto-schedule on, the alarm's broadcast runs
        // during this idle and sends the timeout reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        String message = server.nextMessage(20);
        assertNotNull(message);
        assertTrue(message, message.contains("<command id=\"77\" type=\"GetDeviceLocation\""));
        // A timeout is an Error result whose text is the localized location_timeout string, not a
        // missing reply.
        assertTrue(message, message.contains("<result>Error</result>"));
        assertTrue(message, message.contains(app.getString(com.midevan.clientmdm.R.string.location_timeout)));
        assertEquals("", AppDataStore.INSTANCE.getCurrentGetDeviceLocationId());
    }
}
