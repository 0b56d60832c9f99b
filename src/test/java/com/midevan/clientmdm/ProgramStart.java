package com.midevan.clientmdm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.startup.InitializationProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import playservices.PlayServicesStandIn;

/**
 * The program's start, run by the README's start command: Robolectric creates the Application that the manifest
 * names, then this launches the manifest's launcher activity as a device would (-Dstart.action and -Dstart.data set
 * the intent's action and data; a link opens in the activity whose intent filter takes it), prints the texts of the
 * visible views and writes the window to target/start.png.
 * Robolectric has no user and no system around the app, so for -Dstart.seconds (20 by default) this does their part,
 * and only that: it runs the main thread's queue (WorkManager, which the manifest's start-up provider starts, runs the
 * queued work on its own threads), starts the app's activities that the app starts (an intent that names no component
 * opens the app's activity whose filter takes it; one that clears its task first closes the app's screens open before
 * it; an open activity that gets a new intent is paused around it; a finished one is destroyed, as the system does),
 * and answers yes, to the screen on top, where the app asks the user for the overlay permission, the device
 * administrator rights, the exact alarms (the user turns on the switch and comes back) or runtime permissions, as a
 * user turns on the switch or presses Activate or Allow. -Dstart.user plays the user's own steps on the screen (see
 * userStep). -Dstart.manufacturer sets the device's maker; -Dstart.deviceOwner=true has the device provisioned with the
 * app's administrator as its device owner before the launch. It plays Google Play services' part too, which answers
 * the push token request and, at the seconds -Dstart.push lists, delivers the server's push (-Dstart.pushMessage its
 * text).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    /**
     * Open screens in start order; the last one that hasn't finished is the top.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("Started " + application.getClass().getName());
        // This is null when the manifest declares no launcher activity.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (launch == null) {
            System.out.println("The manifest has no launcher activity in the build yet: only the Application started.");
            return;
        }
        // The system creates the manifest's providers as the process starts: the start-up provider starts WorkManager,
        // Firebase's starts FirebaseApp for push mode, whose token Play services gives.
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        playServices(application);
        messagingService(application);
        if (System.getProperty("start.manufacturer") != null) {
            ShadowBuild.setManufacturer(System.getProperty("start.manufacturer"));
        }
        // Boolean.getBoolean reads the system property and is true only for "true", ignoring case.
        if (Boolean.getBoolean("start.deviceOwner")) {
            // The device's provisioning made this app's administrator the device owner before the first launch.
            ComponentName admin = new ComponentName(application, "com.midevan.clientmdm.receivers.DeviceAdminReceiver");
            shadowOf(application.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
            shadowOf(application.getSystemService(DevicePolicyManager.class)).setDeviceOwner(admin);
            // A phone's IMEI, which the device owner may read (Robolectric's telephony has none).
            shadowOf(application.getSystemService(TelephonyManager.class)).setImei("356938035643809");
            System.out.println("Provisioned with " + admin.flattenToShortString() + " as the device owner.");
        }
        if (System.getProperty("start.action") != null) {
            launch.setAction(System.getProperty("start.action"));
        }
        if (System.getProperty("start.data") != null) {
            launch.setData(Uri.parse(System.getProperty("start.data")));
        }
        // With data set, the start goes to the app's activity whose filter takes the action and
        // data. The launcher's category is left out of that search.
        Intent handler = launch.getData() == null ? null
                : ownActivity(application, new Intent(launch.getAction(), launch.getData()));
        if (handler != null) {
            launch.setComponent(handler.getComponent());
        }
        open(launch);
        long start = SystemClock.uptimeMillis();
        // The default run is 20 s, so end = start + 20000 ms of uptime.
        long end = start + 1000L * Long.getLong("start.seconds", 20);
        // Splitting "" gives [""], which is removed below. "3,10" pushes at 3 s and 10 s after
        // start, taken in list order, so the seconds must ascend.
        List<String> pushes = new ArrayList<>(Arrays.asList(System.getProperty("start.push", "").split(",")));
        pushes.remove("");
        List<String> steps = new ArrayList<>(Arrays.asList(System.getProperty("start.user", "").split(";")));
        steps.remove("");
        // The first user step comes no sooner than 2 s after launch, and each later step 2 s after
        // the one before.
        long nextStep = start + 2000;
        while (SystemClock.uptimeMillis() < end) {
            // Each round moves looper time 100 ms and sleeps 100 ms of real time for other
            // threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            if (!pushes.isEmpty() && SystemClock.uptimeMillis() >= start + 1000L * Long.parseLong(pushes.get(0).trim())) {
                pushes.remove(0);
                System.out.println("Play services delivers a push from the server.");
                push(application, System.getProperty("start.pushMessage"));
            }
            if (!steps.isEmpty() && !screens.isEmpty() && SystemClock.uptimeMillis() >= nextStep
                    && userStep(top().get().getWindow().getDecorView(), steps.get(0).trim())) {
                steps.remove(0);
                nextStep = SystemClock.uptimeMillis() + 2000;
            }
            // This drains every intent started during this round, in order.
            for (Intent next, own; (next = shadowOf(application).getNextStartedActivity()) != null; ) {
                Activity activity = screens.isEmpty() ? null : top().get();
                if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction())) {
                    System.out.println("The user allows the display over other apps.");
                    ShadowSettings.setCanDrawOverlays(true);
                    // The result goes to the screen on top, taken as the one that asked.
                    shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
                } else if (DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(next.getAction())) {
                    System.out.println("The user activates the device administrator.");
                    shadowOf(application.getSystemService(DevicePolicyManager.class))
                            .setActiveAdmin(next.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName.class));
                    shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
                } else if (Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM.equals(next.getAction())) {
                    System.out.println("The user allows alarms and reminders, and goes back to the app.");
                    ShadowAlarmManager.setCanScheduleExactAlarms(true);
                    // The switch is turned on outside the app, which notices it when it resumes.
                    top().pause().resume();
                } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                    System.out.println("The user allows " + String.join(", ", request.requestedPermissions) + ".");
                    shadowOf(application).grantPermissions(request.requestedPermissions);
                    // Every requested permission is granted.
                    int[] granted = new int[request.requestedPermissions.length];
                    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                } else if ((own = ownActivity(application, next)) != null) {
                    open(own);
                } else {
                    System.out.println("Not handled here: " + next);
                }
            }
            // The system destroys the screens that have finished.
            for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
                if (screen.get().isFinishing()) {
                    screen.pause().stop().destroy();
                    screens.remove(screen);
                }
            }
        }
        if (screens.isEmpty()) {
            System.out.println("No screen of the app is open.");
            return;
        }
        Activity activity = top().get();
        System.out.println("The screen of " + activity.getClass().getName() + " shows:");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap is at least 1 x 1 pixel, because createBitmap rejects a zero size, which a
        // view that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    /**
     * Starts the activity the intent names, as the system does: a single-task activity that is open, or a single-top
     * one on top, gets the intent instead, and one started to clear its task first closes the screens open before it.
     */
    private void open(Intent intent) throws Exception {
        // With CLEAR_TASK, all open screens are destroyed before the new one starts.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> screen : screens) {
                screen.pause().stop().destroy();
            }
            screens.clear();
        }
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch mode is the one the manifest declares for the activity.
        int launchMode = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode;
        for (ActivityController<? extends Activity> screen : screens) {
            // A screen that is finishing takes no new intent.
            boolean open = screen.get().getClass() == activityClass && !screen.get().isFinishing();
            if (open && (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && screen == top())) {
                // The screen is paused around onNewIntent, as the system does.
                screen.pause().newIntent(intent).resume();
                System.out.println("New intent for " + activityClass.getName() + ": " + intent);
                return;
            }
        }
        // setup() takes the new screen through create, start and resume, and makes it visible.
        screens.add(Robolectric.buildActivity(activityClass, intent).setup());
        System.out.println("Launched " + activityClass.getName());
    }

    /**
     * The intent as the system starts it in an activity of this app: one that names no component resolves to the
     * activity whose intent filter takes it. Null if it opens no activity of the app.
     */
    private static Intent ownActivity(Application application, Intent intent) {
        if (intent.getComponent() == null) {
            // MATCH_DEFAULT_ONLY keeps only filters with CATEGORY_DEFAULT, as an implicit
            // startActivity does.
            ResolveInfo handler = application.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (handler == null) {
                return null;
            }
            // The intent is copied, so the caller's intent keeps no component.
            intent = new Intent(intent).setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        }
        // An activity of another package gives null.
        return intent.getComponent().getPackageName().equals(application.getPackageName()) ? intent : null;
    }

    /**
     * Plays one of the user's steps (-Dstart.user, separated by ';') on the screen: "label=text" types the text
     * into the field whose hint is the label, "label" taps the view showing it, which a disabled view refuses.
     * False while the screen shows no such view.
     */
    private static boolean userStep(View root, String step) {
        // Only the first '=' separates, so the typed text may itself contain '='.
        int equals = step.indexOf('=');
        String label = equals < 0 ? step : step.substring(0, equals);
        View view = find(root, label, equals >= 0);
        if (view == null) {
            return false;
        }
        // The view can be cast because find only returns TextViews.
        if (equals >= 0) {
            System.out.println("The user types \"" + step.substring(equals + 1) + "\" as " + label + ".");
            ((TextView) view).setText(step.substring(equals + 1));
        } else if (view.isEnabled()) {
            System.out.println("The user taps " + label + ".");
            view.performClick();
        } else {
            System.out.println("The user taps " + label + ", which is disabled. The screen shows:");
            printTexts(root);
        }
        return true;
    }

    /** The visible view that shows the label: as its hint, for a field, else as its text. */
    private static View find(View view, String label, boolean field) {
        // isShown also fails when an ancestor is hidden, so a hidden subtree is skipped.
        if (!view.isShown()) {
            return null;
        }
        // String.valueOf turns a null hint into "null".
        if (view instanceof TextView && label.equals(String.valueOf(
                field ? ((TextView) view).getHint() : ((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label, field);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen on top: the last one started that hasn't finished. */
    private ActivityController<? extends Activity> top() {
        // The loop stops before index 0, which is the fallback even when it is finishing.
        for (int i = screens.size() - 1; i > 0; i--) {
            if (!screens.get(i).get().isFinishing()) {
                return screens.get(i);
            }
        }
        // This throws on an empty list; the callers check screens first.
        return screens.get(0);
    }

    /**
     * Plays Google Play services' part, which the Robolectric device lacks, in the token request of push mode: its package
     * (version 12.0, from which the cloud-messaging client asks for a token over the binding of Play services'
     * registration service) and that service, the stand-in in stubs/ that answers it.
     */
    public static void playServices(Application application) {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.versionCode = 12000000;
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        playServices.applicationInfo.sourceDir = "/data/app/com.google.android.gms/base.apk";
        shadowOf(application.getPackageManager()).installPackage(playServices);
        Intent register = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(playServices.packageName);
        // Binding to the REGISTER intent hands back the binder of the service built here.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(register,
                new ComponentName(playServices.packageName, PlayServicesStandIn.class.getName()),
                Robolectric.buildService(PlayServicesStandIn.class, register).create().get().onBind(register));
    }

    /**
     * Plays the system's part in handing a push or a new token to the app: Firebase Messaging binds the app's service
     * that takes com.google.firebase.MESSAGING_EVENT, which the system resolves from the manifest and creates.
     */
    public static void messagingService(Application application) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(application.getPackageName());
        ServiceInfo service = application.getPackageManager().resolveService(event, 0).serviceInfo;
        Class<? extends Service> serviceClass = Class.forName(service.name).asSubclass(Service.class);
        // The service is the one the manifest declares for MESSAGING_EVENT, created and bound
        // here.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(event,
                new ComponentName(service.packageName, service.name),
                Robolectric.buildService(serviceClass, event).create().get().onBind(event));
    }

    /**
     * Plays Google Play services' part when the server pushes to the device: the broadcast
     * com.google.android.c2dm.intent.RECEIVE to the app from the sender that the app's Firebase configuration names,
     * with the message's text as its msg value when there is one (Play services holds the permission that the receiver
     * asks of its sender, which Robolectric doesn't check).
     */
    public static void push(Application application, String message) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(application.getPackageName())
                .putExtra("from", application.getString(R.string.gcm_defaultSenderId));
        // Without a message there is no msg extra at all.
        if (message != null) {
            push.putExtra("msg", message);
        }
        application.sendBroadcast(push);
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is not printed, and neither is its subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
