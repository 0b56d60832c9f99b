/*
 * Tests the agent's exchanges with an MDM server that is started anew before each test. Setup
 * fills the AppDataStore singleton with an enrolment: a GUID, the server URL, and the same PKCS#12
 * keystore the server loads, with its password. Each test sets the registration status, then
 * triggers one send: a check-in, a pooling message through MdmMessageHandler, or a device-admin
 * broadcast. It then reads what the server received with nextMessage. A reply queued with
 * queueReply is what the test expects the next pooling request to get back. For commands, the main
 * looper is driven until the command worker's delayed run sends its result.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.dataplan.CommandDatabase;
import app.dataplan.type.TaskStatus;
import app.mdm.message.CheckInMessage;
import app.prefs.AppDataStore;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import mdmserver.MdmServerStandIn;
import messages.PoolingMessage;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDevicePolicyManager;

/**
 * The agent's exchanges with its MDM server, through MdmMessageHandler, the command queue and the
 * command worker, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MdmTransportTest {
    /**
     * Device identifier stored at enrolment; the tests look for it in the deviceId attribute and
     * put it into the command requests they build.
     */
    private static final String GUID = "4f3c2b1a-device";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Created in enrolWithTheStandIn and stopped in stopServer, so each test talks to its own
     * server.
     */
    private MdmServerStandIn server;

    @Before
    public void enrolWithTheStandIn() throws Exception {
        server = new MdmServerStandIn(0, "stubs/mdmserver/standin.p12");
        // WorkManager on this test's application, as its start-up provider installs it on a device.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(context, new Configuration.Builder().build()));
        // initialize must run before any setter; the values set after it are the enrolment the
        // agent reads when it addresses and signs a message.
        AppDataStore store = AppDataStore.INSTANCE;
        store.initialize(context);
        store.setGuid(GUID);
        store.setMdmServerUrl(server.url());
        store.saveMdmIdentityCertificate(Files.readAllBytes(Paths.get("stubs/mdmserver/standin.p12")));
        store.setMdmIdentityCertificatePassword(MdmServerStandIn.KEYSTORE_PASSWORD);
        // With this flag on, a 401 answer clears the enrolment, which a401AnswerRevokesTheDevice
        // checks.
        store.setRevokedOn401(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Wraps one empty command element in a commandRequest for this device; id and type are
     * inserted unescaped, so they must hold no quotes or angle brackets.
     */
    private static String commandRequest(String id, String type) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><mdmMessage type=\"commandRequest\" deviceId=\"" + GUID
                + "\"><command id=\"" + id + "\" type=\"" + type + "\"/></mdmMessage>";
    }

    /** Lets the command worker's delayed run start, then waits for what the agent sends next. */
    private String nextMessageAfterWork(int seconds) throws InterruptedException {
        // Up to seconds * 4 passes, each advancing the looper clock 500 ms and sleeping 250 ms of
        // real time; seconds = 30 gives 120 passes and 60 s of looper time. Returns null if
        // nothing arrives, which tests use to assert that nothing was sent.
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // A wait of 0 leaves the waiting to the loop, so the looper keeps being driven between
            // checks.
            String message = server.nextMessage(0);
            if (message != null) {
                return message;
            }
            Thread.sleep(250);
        }
        return null;
    }

    @Test
    public void checkInReachesTheServerWithTheDeviceIdentifiers() throws Exception {
        // A pending registration is what leads to the registration update checked below.
        AppDataStore.INSTANCE.setRegistrationStatus(TaskStatus.Pending);
        // The ampersand checks XML escaping: it must arrive as &amp; in the operator element.
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkOperatorName("AT&T");
        ShadowDevicePolicyManager device = shadowOf(context.getSystemService(DevicePolicyManager.class));
        // An active admin and a sufficient password are what the check-in reports as
        // isPassCodeCompliant true.
        device.setActiveAdmin(new ComponentName(context, DeviceAdminReceiver.class));
        device.setActivePasswordSufficient(true);
        new CheckInMessage(context).sendCheckIn(context);

        String checkIn = server.nextMessage(20);
        assertNotNull(checkIn);
        assertTrue(checkIn.contains("type=\"checkIn\""));
        assertTrue(checkIn.contains("deviceId=\"" + GUID + "\""));
        assertTrue(checkIn.contains("<manufacturer>" + android.os.Build.MANUFACTURER + "</manufacturer>"));
        assertTrue(checkIn.contains("<modelRef>" + android.os.Build.MODEL + "</modelRef>"));
        assertTrue(checkIn.contains("<currentNetworkOperatorName>AT&amp;T</currentNetworkOperatorName>"));
        assertTrue(checkIn.contains("<isPassCodeCompliant>true</isPassCodeCompliant>"));
        // The server's message_received completes the registration with a registration update.
        String update = server.nextMessage(20);
        assertNotNull(update);
        assertTrue(update.contains("type=\"registrationUpdate\""));
        // The agent ends the enrolment on the server's answer; what it posts to the screen runs here.
        for (int i = 0; i < 80 && AppDataStore.INSTANCE.getRegistrationStatus() != TaskStatus.Success; i++) {
            Thread.sleep(50);
        }
        // The loop above gives up after 80 waits of 50 ms, about 4 s, without failing; this idle
        // then runs whatever the agent posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCommandRequestIsQueuedRunAndItsResultSentBack() throws Exception {
        // Registered, so the pooling reply is treated as a command to queue and run.
        AppDataStore.INSTANCE.setRegistrationStatus(TaskStatus.Success);
        server.queueReply(200, commandRequest("42", "GetDataVolumeStatus"));
        MdmMessageHandler.INSTANCE.startSending(context, new PoolingMessage(context));
        // The pooling message is the first thing the server sees; the command result only follows
        // once the worker has run.
        assertTrue(server.nextMessage(20).contains("type=\"pooling\""));

        String result = nextMessageAfterWork(30);
        assertNotNull(result);
        assertTrue(result.contains("type=\"commandResult\""));
        assertTrue(result.contains("<command id=\"42\" type=\"GetDataVolumeStatus\""));
        assertTrue(result.contains("<result>Success</result>"));
        // A finished command is recorded as the last one executed and removed from the queue, so
        // findNextCommand returns null.
        assertEquals("GetDataVolumeStatus", AppDataStore.INSTANCE.getLastExecutedCommand());
        assertNull(new CommandDatabase(context).findNextCommand());
    }

    @Test
    public void theLossOfTheAdminRightsIsReported() throws Exception {
        AppDataStore.INSTANCE.setRegistrationStatus(TaskStatus.Success);
        // Calls the receiver directly with the admin-disabled action; the report goes out with no
        // pooling message needed.
        new DeviceAdminReceiver().onReceive(context, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));

        String report = server.nextMessage(20);
        assertNotNull(report);
        assertTrue(report, report.contains("<mdmMessage type=\"deviceAdministrationRightsLost\" deviceId=\"" + GUID + "\""));
    }

    @Test
    public void unknownAndMalformedCommandsAreDroppedWithoutAResult() throws Exception {
        AppDataStore.INSTANCE.setRegistrationStatus(TaskStatus.Success);
        // An unknown command type, then a reply cut off mid-tag and missing deviceId; each needs
        // its own pooling request to be delivered.
        server.queueReply(200, commandRequest("7", "FormatTheMoon"));
        MdmMessageHandler.INSTANCE.startSending(context, new PoolingMessage(context));
        assertNotNull(server.nextMessage(20));
        server.queueReply(200, "<mdmMessage type=\"commandRequest\"><command id=\"8\" type=\"RingDevice\"");
        MdmMessageHandler.INSTANCE.startSending(context, new PoolingMessage(context));
        assertNotNull(server.nextMessage(20));

        // 8 gives 32 passes, 16 s of looper time; null means neither command produced a result,
        // and the empty queue shows neither was kept.
        assertNull(nextMessageAfterWork(8));
        assertNull(new CommandDatabase(context).findNextCommand());
    }

    @Test
    public void a401AnswerRevokesTheDevice() throws Exception {
        AppDataStore.INSTANCE.setRegistrationStatus(TaskStatus.Success);
        server.queueReply(401, "Unauthorized");
        MdmMessageHandler.INSTANCE.startSending(context, new PoolingMessage(context));
        assertNotNull(server.nextMessage(20));

        // Revocation happens off the test thread: polls up to 80 times 250 ms, about 20 s, until
        // the GUID is empty, then checks that the URL and certificate were cleared with it.
        for (int i = 0; i < 80 && !AppDataStore.INSTANCE.getGuid().isEmpty(); i++) {
            Thread.sleep(250);
        }
        assertEquals("", AppDataStore.INSTANCE.getGuid());
        assertEquals("", AppDataStore.INSTANCE.getMdmServerUrl());
        assertNull(AppDataStore.INSTANCE.getLoadMdmCertificate());
    }
}
