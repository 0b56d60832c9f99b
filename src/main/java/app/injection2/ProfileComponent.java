/*
 * Declares one component type as an abstract class implementing many injector and entry-point
 * interfaces, so a single generated component can serve them all. It includes ApplicationInjector,
 * through which BaseMdmApplication.ensureInjected injects the application. It also covers the
 * singleton-level entry points and providers, the receiver, work and startup injectors, and Hilt
 * entry points for building activity-retained and service components. An abstract class exposes
 * only the interfaces it declares, so any injector or entry point callers expect from this
 * component must be listed here.
 */
package app.injection2;

import app.injection.singleton.AppInfoProvider;
import app.injection.singleton.AppListEntryPoint;
import app.injection.singleton.AppStateEntryPoint;
import app.injection.singleton.ApplicationEntryPoint;
import app.injection.singleton.CertificateComponent;
import app.injection.singleton.CommandEntryPoint;
import app.injection.singleton.ComponentProvider;
import app.injection.singleton.ConnectionProvider;
import app.injection.singleton.DeviceEntryPoint;
import app.injection.singleton.FileEntryPoint;
import app.injection.singleton.HistoryEntryPoint;
import app.injection.singleton.InstallEntryPoint;
import app.injection.singleton.LocationComponent;
import app.injection.singleton.NetworkComponent;
import app.injection.singleton.PolicyEntryPoint;
import app.injection.singleton.RegistrationComponent;
import app.injection.singleton.ScheduleEntryPoint;
import app.injection.singleton.SecurityEntryPoint;
import app.injection.singleton.SettingsComponent;
import app.injection.singleton.UpdateEntryPoint;
import app.injection.singleton.UserInfoComponent;
import app.injection.singleton.VpnEntryPoint;
import app.injection.singleton.WifiEntryPoint;
import app.injection.startup.StartupInjector;
import app.injection.work.WorkInjector;

import app.receiver.ErrorReceiverComponent;
import app.receiver.IntentConfigurationComponent;
import app.receiver.TimeoutComponent;
import app.mdm.receiver.ReceiverEntryPoint;
import app.mdm.receiver.ReceiverInjector;

/**
 * The receiver group covers the error, intent-configuration and timeout components plus
 * ReceiverInjector and ReceiverEntryPoint. The final four entries are Hilt's own entry points and
 * marker interface, kept as named.
 */
public
abstract class ProfileComponent implements
    ApplicationInjector,
    ErrorReceiverComponent,
    IntentConfigurationComponent,
    TimeoutComponent,
    AppInfoProvider,
    CertificateComponent,
    UserInfoComponent,
    SettingsComponent,
    SecurityEntryPoint,
    AppListEntryPoint,
    UpdateEntryPoint,
    VpnEntryPoint,
    WifiEntryPoint,
    ScheduleEntryPoint,
    DeviceEntryPoint,
    NetworkComponent,
    ApplicationEntryPoint,
    LocationComponent,
    CommandEntryPoint,
    ComponentProvider,
    PolicyEntryPoint,
    FileEntryPoint,
    RegistrationComponent,
    HistoryEntryPoint,
    InstallEntryPoint,
    ConnectionProvider,
    AppStateEntryPoint,
    ReceiverInjector,
    ReceiverEntryPoint,
    WorkInjector,
    StartupInjector,
    dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent {}
