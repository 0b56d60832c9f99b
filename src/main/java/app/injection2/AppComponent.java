package app.injection2;

import app.injection.ActivatePasswordTokenActivityMembersInjector;
import app.injection.ActiveSyncPasswordActivityMembersInjector;
import app.injection.CertificateActivityMembersInjector;
import app.injection.ClientConfigurationActivityMembersInjector;
import app.injection.EapWifiPasswordActivityMembersInjector;
import app.injection.GetProvisioningModeActivityMembersInjector;
import app.injection.InternalStorageEncryptionActivityMembersInjector;
import app.injection.LoginActivityMembersInjector;
import app.injection.MigrationInProgressActivityMembersInjector;
import app.injection.PasswordActivityMembersInjector;
import app.injection.PolicyComplianceActivityMembersInjector;
import app.injection.RegistrationInProgressActivityMembersInjector;
import app.injection.SamsungLicenceActivationActivityMembersInjector;
import app.injection.activity.ActivityEntryPoint;
import app.injection.home.HomeInjector;

import app.injector.AdminRightMembersInjector;
import app.injector.BackgroundLocationMembersInjector;
import app.injector.BlockingMembersInjector;
import app.injector.MainActivityMembersInjector;
import app.injector.PermissionsActivationMembersInjector;
import app.injector.ScheduleExactAlarmMembersInjector;

/**
 * Single root component type combining the member injectors for activities, the home screen and
 * the entry points listed below. Adding an activity that needs injection means adding its injector
 * interface here, or the component will have no inject method for it. The Hilt types
 * are kept as named.
 */
public
abstract class AppComponent
    implements HomeInjector,
        ActivatePasswordTokenActivityMembersInjector,
        ActiveSyncPasswordActivityMembersInjector,
        CertificateActivityMembersInjector,
        ClientConfigurationActivityMembersInjector,
        EapWifiPasswordActivityMembersInjector,
        GetProvisioningModeActivityMembersInjector,
        InternalStorageEncryptionActivityMembersInjector,
        LoginActivityMembersInjector,
        MigrationInProgressActivityMembersInjector,
        PasswordActivityMembersInjector,
        PolicyComplianceActivityMembersInjector,
        RegistrationInProgressActivityMembersInjector,
        SamsungLicenceActivationActivityMembersInjector,
        AdminRightMembersInjector,
        BackgroundLocationMembersInjector,
        BlockingMembersInjector,
        MainActivityMembersInjector,
        PermissionsActivationMembersInjector,
        ScheduleExactAlarmMembersInjector,
        ActivityEntryPoint,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}
