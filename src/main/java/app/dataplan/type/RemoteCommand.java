/*
 * Enumerates forty-six remote command kinds, covering configuration, removal, device actions and
 * queries, plus an Error value; declaration order fixes each ordinal and the order of values() and
 * entries.
 */
package app.dataplan.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RemoteCommand {
    ActivateAppCatalog,
    CancelMigration,
    ConfigureAfwAccount,
    ConfigureAndroid,
    ConfigureAndroidBlockingPolicy,
    ConfigureApplicationPermissions,
    ConfigureASNativeClient,
    ConfigureContacts,
    ConfigureDataPlan,
    ConfigureDeviceCertificate,
    ConfigureManagedApplication,
    ConfigureSecureKiosk,
    ConfigureUserInformation,
    DisplayNotification,
    Error,
    GetApplicationList,
    GetCertificateList,
    GetDataVolumeStatus,
    GetDeviceInfo,
    GetDeviceLocation,
    InstallApplication,
    LaunchApplication,
    LockDevice,
    LogoutAndroidUser,
    NotifSystemInfo,
    RebootDevice,
    RemoveAndroid,
    RemoveAndroidBlockingPolicy,
    RemoveApplication,
    RemoveASNativeClient,
    RemoveContacts,
    RemoveDataPlan,
    RemoveSecureKiosk,
    ResetPassword,
    RevokeDevice,
    RingDevice,
    UpdateCompanyParameters,
    WipeDevice,
    /**
     * Knox-related commands are appended after WipeDevice, so their ordinals run from 38 to 45;
     * inserting a constant anywhere above shifts every ordinal after it.
     */
    ConfigureKnoxContainer,
    RemoveKnoxContainer,
    ConfigureASKnoxClient,
    RemoveASKnoxClient,
    InstallKnoxWrappedApplication,
    RemoveKnoxWrappedApplication,
    LockKnoxContainer,
    ResetKnoxContainerPassword;

    private static final EnumEntries<RemoteCommand> entries = EnumEntriesKt.enumEntries(RemoteCommand.values());
}
