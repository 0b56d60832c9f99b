/*
 * Answers device information requests by asking the factory for a TelephonyApi on each call and by
 * reading registration details from the RegistrationState. SIM queries combine a slot number with
 * the monitored network type held in the AppDataStore singleton. The usage alert path does three
 * things in order: it records the event, posts a notification that opens MainActivity on its
 * network usage action, and then rings the device.
 */
package app.devicepolicy;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.dataplan.MonitoringCleaner;
import app.device.RingDevice;
import app.download.AppComponent;
import app.download.RegistrationState;
import app.factory.TelephonyApiFactory;
import app.core.Message;
import app.devicepolicy.NotificationSender;
import app.prefs.AppDataStore;
import app.telephony.TelephonyApi;

import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.NetworkInfoModel;
import com.midevan.clientmdm.domain.models.NotificationOptionsModel;
import com.midevan.clientmdm.domain.models.TelephonyInfoModel;
import com.midevan.clientmdm.presenter.activities.MainActivity;

import kotlin.Pair;

public final class DeviceInfoSourceImpl implements DeviceInfoSource2 {
    private final Context context;
    private final AppComponent networkApi;
    private final TelephonyApiFactory telephonyApiFactory;
    private final RegistrationState wifiApi;
    private final NotificationSender showMdmNotificationUseCase;
    private final RingDevice ringDevice;

    /**
     * Each dependency is checked before any field is set, so a null argument fails construction
     * with that parameter's name.
     */
    public DeviceInfoSourceImpl(Context context, AppComponent networkApi, TelephonyApiFactory telephonyApiFactory,
                                RegistrationState wifiApi, NotificationSender showMdmNotificationUseCase,
                                RingDevice ringDevice) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(networkApi, "networkApi");
        Intrinsics.checkNotNullParameter(telephonyApiFactory, "telephonyApiFactory");
        Intrinsics.checkNotNullParameter(wifiApi, "wifiApi");
        Intrinsics.checkNotNullParameter(showMdmNotificationUseCase, "showMdmNotificationUseCase");
        Intrinsics.checkNotNullParameter(ringDevice, "ringDevice");
        this.context = context;
        this.networkApi = networkApi;
        this.telephonyApiFactory = telephonyApiFactory;
        this.wifiApi = wifiApi;
        this.showMdmNotificationUseCase = showMdmNotificationUseCase;
        this.ringDevice = ringDevice;
    }

    @Override
    public TelephonyInfoModel getTelephonyInfo() {
        // A TelephonyApi is requested from the factory on every call, and this class keeps none of
        // its own.
        TelephonyApi telephonyApi = (TelephonyApi) this.telephonyApiFactory.create();
        // Arguments are passed by position in the TelephonyInfoModel constructor's order, from
        // current operator name to SIM state.
        return new TelephonyInfoModel(
            telephonyApi.getCurrentNetworkOperatorName(),
            telephonyApi.getIccid(),
            telephonyApi.getImsi(),
            telephonyApi.isOnRoaming(),
            telephonyApi.getNetworkTypeUsed(),
            telephonyApi.getPhoneNumber(),
            telephonyApi.getSimIsoCountryCode(),
            telephonyApi.getSimNetworkOperatorName(),
            telephonyApi.getSimState());
    }

    @Override
    public Pair getSimInfo(int simSlot) {
        TelephonyApi telephonyApi = (TelephonyApi) this.telephonyApiFactory.create();
        AppDataStore dataStore = AppDataStore.INSTANCE;
        // The slot alone is not enough, because the network type to check comes from the stored
        // monitoring setting, and the returned Pair is passed back untouched.
        return telephonyApi.getNetworkAvailability(simSlot, dataStore.getMonitoredNetworkType());
    }

    @Override
    public NetworkInfoModel getNetworkInfo() {
        String serverUrl = this.wifiApi.getServerUrl();
        boolean isRegistered = this.wifiApi.isRegistered();
        // The model takes the registration flag first and the server URL second, the reverse of
        // the order they are read above.
        return new NetworkInfoModel(isRegistered, serverUrl);
    }

    @Override
    public void showNetworkUsageNotification(String networkTypeString, int simSlot) {
        Intrinsics.checkNotNullParameter(networkTypeString, "networkTypeString");
        TelephonyApi telephonyApi = (TelephonyApi) this.telephonyApiFactory.create();
        MonitoringCleaner reportCleaner = new MonitoringCleaner(this.context);
        // The alert is recorded before any notification is posted, with the operator name and
        // phone number read from the same TelephonyApi instance.
        reportCleaner.recordUsageAlert(networkTypeString, telephonyApi.getCurrentNetworkOperatorName(), simSlot, telephonyApi.getPhoneNumber());

        Intent intent = new Intent(this.context, MainActivity.class);
        intent.setAction("MainActivity.ACTION_GOTO_NETWORK_USAGE");
        // From Android 12 (API 31) a PendingIntent must state its mutability, so FLAG_MUTABLE is
        // added there, and older releases get FLAG_UPDATE_CURRENT alone.
        int piFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 0 with an intent that never changes means each call resolves to the same
        // PendingIntent, which FLAG_UPDATE_CURRENT refreshes in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, piFlags);

        NotificationSender sender = this.showMdmNotificationUseCase;
        NotificationOptionsModel options = new NotificationOptionsModel(
            R.drawable.ic_notification_warning, pendingIntent, null, new Message.FormattedString(2131952202));
        // The notification id is fixed, and the same string resource is used both for the body
        // text and inside the options model.
        sender.showNotification(1994, new Message.FormattedString(2131951700), new Message.FormattedString(2131952202), options);

        this.ringDevice.ring();
    }
}
