/*
 * Builds the program's object graph for Hilt on Android and hands out its parts. A builder takes
 * the application-context module and creates the one singleton component. That component creates
 * shared objects (loggers, notifiers, repositories, APIs) lazily and keeps them, through
 * DoubleCheck-wrapped switching providers keyed by number. Hilt's component managers ask the
 * singleton for activity-retained and service builders; retained components build activity
 * components, which in turn build fragment components and a view-model factory backed by a
 * view-model component. Every child component reads shared objects from the singleton. Small use
 * cases and wrappers are created anew on each injection.
 */
package app.injection2;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.midevan.clientmdm.activities.QuitSecureKiosk;
import com.midevan.clientmdm.data.services.PushManagerService;
import com.midevan.clientmdm.presenter.activities.MainActivity;
import com.midevan.clientmdm.presenter.fragments.AboutFragment;
import com.midevan.clientmdm.presenter.fragments.AdvancedFragment;
import com.midevan.clientmdm.presenter.fragments.CatalogFragment;
import com.midevan.clientmdm.old.services.MonitoringNetworkListenerService;
import com.midevan.clientmdm.old.services.PushManagerFirebaseMessagingService;
import com.midevan.clientmdm.presenter.fragments.ConditionalFragment;
import com.midevan.clientmdm.presenter.fragments.NetworkConfigurationFragment;
import com.midevan.clientmdm.presenter.fragments.ShortcutListFragment;
import com.midevan.clientmdm.presenter.fragments.StatusFragment;
import com.midevan.clientmdm.presenter.fragments.NetworkUsageFragment;

import app.activesync.DeviceInformationProvider;
import app.devicepolicy.MemoryRepositoryImpl;
import app.download.AndroidStorageLocator;
import app.download.DeviceMemoryApi;
import app.catalog.CatalogStatusChecker;
import app.catalog.CatalogStatusUseCase;
import app.deviceadmin.AndroidDeviceAdminApi;
import app.devicepolicy.FileLogger;
import app.devicepolicy.MonitoringSettingsStoreImpl;
import app.display.DisplayAdvancedModelProvider;
import app.display.GetDisplayStatusUseCase;
import app.display.KeystoreOrganizationProvider;
import app.display.KioskRelaunchHandler;
import app.display.LogUriResolver;
import app.display.RemoteToggleHandler;
import app.download.CatalogApi;
import app.injector.ActivityHolderInjector;
import app.injector.MainActivityInjector;
import app.injector.MainActivityMembersInjector;
import app.injector.TargetActivityInjector;
import app.logout.LogoutUseCase;
import app.monitoring.GetMonitoringNetworkSettingsUseCase;
import app.monitoring.SetMonitoringNetworkSettingsUseCase;
import app.multiuser.MultiUserStatusUseCase;
import app.navigation.ConnectedUserUseCase;
import app.mdm.registration.RepositorySettingsStateProvider;
import app.navigation.NavigationPresenter;
import app.navigation.NavigationStatusProviderImpl;
import app.navigation.OnMdmCommandReceivedUseCase;
import app.navigation.SynchronizeMdmUseCase;
import app.registration.RegistrationStatusUseCase;
import app.viewmodel.DisplayAdvancedViewModel;
import app.viewmodel.DisplayStatusViewModel;
import app.viewmodel.DownloadSettingsViewModel;
import app.viewmodel.UserStatusViewModel;
import app.devicepolicy.PermissionRepositoryImpl;
import app.devicepolicy.UserActionQueueImpl;
import app.download.UserActionLauncher;
import app.factory.PermissionFactoryImpl;
import app.grant.CanGrantPermissionsSilently;
import app.grant.GrantMissingPermissionsSilently;
import app.injection.ActivatePasswordTokenActivityInjector;
import app.injection.ActivatePasswordTokenActivityMembersInjector;
import app.injection.CertificateActivityInjector;
import app.injection.CertificateActivityMembersInjector;
import app.injection.InternalStorageEncryptionActivityInjector;
import app.injection.InternalStorageEncryptionActivityMembersInjector;
import app.injection.PasswordActivityInjector;
import app.injection.PasswordActivityMembersInjector;
import app.injection.SamsungLicenceActivationActivityInjector;
import app.injection.SamsungLicenceActivationActivityMembersInjector;
import app.injection.ActiveSyncPasswordActivityInjector;
import app.injection.ActiveSyncPasswordActivityMembersInjector;
import app.injection.EapWifiPasswordActivityInjector;
import app.injection.EapWifiPasswordActivityMembersInjector;
import app.injection.GetProvisioningModeActivityInjector;
import app.injection.GetProvisioningModeActivityMembersInjector;
import app.injection.MigrationInProgressActivityInjector;
import app.injection.MigrationInProgressActivityMembersInjector;
import com.midevan.clientmdm.old.activities.ActiveSyncPasswordActivity;
import com.midevan.clientmdm.old.activities.EapWifiPasswordActivity;
import com.midevan.clientmdm.old.activities.GetProvisioningModeActivity;
import com.midevan.clientmdm.old.activities.MigrationInProgressActivity;
import app.injector.AdminRightInjector;
import app.injector.AdminRightMembersInjector;
import app.injector.BackgroundLocationInjector;
import app.injector.BackgroundLocationMembersInjector;
import app.injector.BlockingInjector;
import app.injector.BlockingMembersInjector;
import app.injector.PermissionsActivationInjector;
import app.injector.PermissionsActivationMembersInjector;
import app.injector.ScheduleExactAlarmInjector;
import app.injector.ScheduleExactAlarmMembersInjector;
import app.lock.LockDevice;
import app.packages.PushManagerClientPackageProvider;
import com.midevan.clientmdm.activities.QuitSecureKiosk;
import com.midevan.clientmdm.old.activities.ActivatePasswordTokenActivity;
import com.midevan.clientmdm.old.activities.CertificateActivity;
import com.midevan.clientmdm.old.activities.InternalStorageEncryptionActivity;
import com.midevan.clientmdm.old.activities.PasswordActivity;
import com.midevan.clientmdm.old.activities.SamsungLicenceActivationActivity;
import com.midevan.clientmdm.presenter.activities.AdminRightActivity;
import com.midevan.clientmdm.presenter.activities.BackgroundLocationPermissionActivationActivity;
import com.midevan.clientmdm.presenter.activities.BlockingActivity;
import com.midevan.clientmdm.presenter.activities.PermissionsActivationActivity;
import com.midevan.clientmdm.presenter.activities.ScheduleExactAlarmPermissionActivationActivity;
import handlers.AdminCommandHandler;
import handlers.AdminConfigHandler;
import injection.ActivityInjector;
import injection.AdminEntryPoint;
import mdm.vendor.AndroidVendor;
import mdm.vendor.DeviceOwnerVendor;
import usecases.NotifyCertificateManuallyInstalled;
import useraction.CurrentUserAction;
import useraction.FinishUserAction;
import useraction.LocalCache;
import useraction.RetryUserAction;
import useraction.RetryUserActionAfter;
import useraction.TaskScheduler;
import useraction.UserActionProcessor;
import app.inject.ServiceFieldInjector;
import app.inject.ServiceInjector;
import app.devicepolicy.AppNotifier;
import app.enterprise.LicenseKeyUpdater;
import app.devicepolicy.DeviceAdminRepository;
import app.devicepolicy.DeviceAdminRepositoryImpl;
import app.devicepolicy.NotificationSender;
import app.devicepolicy.RestrictionRepositoryImpl;
import app.devicepolicy.SecurityRepository;
import app.devicepolicy.SecurityRepositoryImpl;
import app.admin.ConstructorApiUsage;
import app.certificates.CertificateInstaller;
import app.certificates.CertificateRemover;
import app.certificates.InstalledCertificatesProvider;
import app.devicepolicy.CertificateRepository;
import app.factory.CertificateFactoryImpl;
import app.factory.DeviceAdminFactory;
import com.midevan.clientmdm.data.databases.CertificateDatabase;
import app.factory.StorageFactoryImpl;
import app.lock.LockDevice;
import app.restrictions.CameraState;
import app.restrictions.RestrictionSetter;
import app.restrictions.RestrictionStateReader;
import app.restrictions.RestrictionStateToggle;
import app.restrictions.RestrictionStateWriter;
import app.restrictions.RestrictionUpdater;
import app.helper.WizardState;
import app.devicepolicy.RegistrationRepositoryImpl;
import app.devicepolicy.SettingsRepository;
import app.devicepolicy.ApplicationRepository;
import app.devicepolicy.DownloadsRepositoryImpl;
import app.devicepolicy.InstalledAppsRepository;
import app.devicepolicy.InstalledAppsRepositoryImpl;
import app.devicepolicy.ManagedApplicationRepository;
import app.devicepolicy.WorkScheduler;
import app.download.DownloadManagerRepository;
import app.download.HttpRequestDownload;
import app.download.PackageInfoProvider;
import app.kiosk.KioskConfigurationRepository;
import app.kiosk.validation.KioskConfigurationValidator;
import app.usecase.GetInstalledApplicationsUseCase;
import app.usecase.IsApplicationInstalledUseCase;
import injection.AppModule;
import injection.ActivityDaoProvider;
import injection.ApplicationCommandDaoProvider;
import injection.ApplicationCommandDatabaseProvider;
import injection.CatalogDaoProvider;
import injection.CatalogDatabaseProvider;
import injection.CertificateDaoProvider;
import injection.CertificateDatabaseProvider;
import injection.DeviceManagedDaoProvider;
import injection.DownloadRequestDaoProvider;
import injection.DownloadRequestDatabaseProvider;
import injection.ManagedApplicationDaoProvider;
import injection.UserManagedApplicationDaoProvider;
import injection.UserManagedDaoProvider;
import injection.ComponentProvider;
import push.download.DownloadCanceller;
import push.download.DownloadRetryPolicyImpl;
import push.download.DownloadStarterImpl;
import push.download.RepositoryDownloadFlowProvider;
import push.download.SettingsFlowProviderImpl;
import app.devicepolicy2.DeviceOwnerChecker;
import app.download.ManagedConfigurationApi;
import app.download2.DefaultDownloadMethodParser;
import app.download2.DefaultTimeoutParser;
import app.foreground.ReceiverRegistrarImpl;
import app.injection.ClientConfigurationActivityInjector;
import app.injection.ClientConfigurationActivityMembersInjector;
import app.injection.LoginActivityInjector;
import com.midevan.common.presenter.activities.BaseActivity;
import com.midevan.common.presenter.activities.UsageStatsAccessActivity;
import usecases.ApplicationNameProvider;
import usecases.KioskDisplayController;
import usecases.UsageStatsAccessChecker;
import app.injection.LoginActivityMembersInjector;
import app.injection.PolicyComplianceActivityInjector;
import app.injection.PolicyComplianceActivityMembersInjector;
import app.injection.RegistrationInProgressActivityInjector;
import com.midevan.clientmdm.old.activities.PolicyComplianceActivity;
import app.injection.RegistrationInProgressActivityMembersInjector;
import app.mdm.registration.ActivationCodeValidatorImpl;
import app.mdm.registration.DeviceImeiValidatorImpl;
import app.mdm.registration.ImeiRegistrationDataValidatorImpl;
import app.mdm.registration.ClearMdmRegistration;
import app.mdm.registration.MdmRegistrationClearer;
import app.mdm.registration.MdmRegistrationResetter;
import app.mdm.registration.MobileSiteUrlValidatorImpl;
import app.mdm.registration.RegistrationErrorChannel;
import app.mdm.registration.RegistrationErrorReporter;
import app.mdm.registration.RepositoryRegistrationDataSaver;
import app.mdm.registration.RepositoryRegistrationDataUploader;
import app.mdm.registration.RepositoryRegistrationFlowProvider;
import app.mdm.registration.RepositoryRegistrationStateProvider;
import app.mdm.registration.SecurityCodeValidatorImpl;
import app.mdm.registration.UserIdentifierValidatorImpl;
import app.mdm.registration.UserRegistrationDataValidatorImpl;
import app.packages.PushManagerClientPackageProvider;
import app.viewmodel.ImeiRegistrationViewModel;
import app.viewmodel.CredentialsViewModel;
import app.viewmodel.RegistrationViewModel;
import com.midevan.clientmdm.old.activities.LoginActivity;
import validation.ValidateMultiUserCredentials;
import validation.ValidateMultiUserLogin;
import validation.ValidateMultiUserPassword;
import app.viewmodel.UserRegistrationViewModel;
import com.midevan.clientmdm.old.activities.ClientConfigurationActivity;
import com.midevan.clientmdm.old.activities.RegistrationInProgressActivity;
import device.DeviceImeiProvider;
import java.util.HashMap;
import app.profile.RingController;
import app.blocking.BlockingClearer;
import app.blocking.BlockingClearerImpl;
import app.blocking.BlockingConfigurationImpl;
import app.blocking.DeviceBlockingAction;
import app.blocking.DeviceBlockingRemover;
import app.blocking.DeviceListener;
import app.devicepolicy.DeviceBlockingRepository;
import app.download.BlockingScreenController;
import app.foreground.ScreenStateSourceImpl;
import app.kiosk.ScreenApiWrapper;
import app.mdm.registration.RegistrationInfo;
import app.kiosk.KioskConfigurationRepository;
import app.kiosk.source.KioskConfigurationSource;
import app.kiosk.validation.KioskConfigurationValidator;

import com.midevan.clientmdm.ClientMdmApplication;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import encryption.InternalStorageEncryptionStatus;

import fragments.AboutFragmentFieldInjector;
import fragments.ApplicationDetailsFragmentFieldInjector;
import fragments.ApplicationDetailsFragmentInjector;
import fragments.ApplicationFragmentInjector;
import com.midevan.clientmdm.presenter.fragments.ApplicationDetailsFragment;
import app.catalog.GetCatalogApplicationUseCase;
import app.viewmodel.ApplicationDetailsViewModel;
import fragments.ApplicationListFragmentInjector;
import fragments.BaseApplicationListFragment;
import fragments.FragmentInjector;
import fragments.FragmentLoggerInjector;
import fragments.NetworkUsageFragmentInjector;
import fragments.RegistrationByImeiFragmentInjector;
import fragments.RegistrationByUserFragmentInjector;
import com.midevan.clientmdm.presenter.fragments.ApplicationListFragment;
import com.midevan.clientmdm.presenter.fragments.ProfileFragment;
import com.midevan.clientmdm.presenter.fragments.QrCodeScannerHostFragment;
import com.midevan.clientmdm.presenter.fragments.ReportFragment;
import com.midevan.clientmdm.presenter.fragments.SettingsFragment;
import app.catalog.GetApplicationUpdateStatusUseCase;
import app.catalog.GetApplicationsCategoriesListUseCase;
import app.catalog.GetFilteredApplicationListUseCase;
import app.catalog.GetRecommendedApplicationListUseCase;
import app.catalog.GetToInstallApplicationListUseCase;
import app.catalog.GetToUpdateApplicationListUseCase;
import app.catalog.GetUpToDateApplicationListUseCase;
import app.catalog.LaunchApplicationUseCase;
import app.catalog.RequestInstallApplicationUseCase;
import app.catalog.UpdateApplicationListUseCase;
import app.viewmodel.CatalogViewModel;
import app.viewmodel.RecommendedApplicationListViewModel;
import app.viewmodel.ToInstallApplicationListViewModel;
import app.viewmodel.ToUpdateApplicationListViewModel;
import app.viewmodel.UpToDateApplicationListViewModel;
import fragments.AboutFragmentInjector;
import fragments.AdvancedFragmentFieldInjector;
import fragments.AdvancedFragmentInjector;
import fragments.NetworkConfigurationFragmentFieldInjector;
import fragments.NetworkConfigurationFragmentInjector;
import fragments.NetworkUsageFragmentInjector2;
import fragments.RegistrationByImeiFragmentFieldInjector;
import fragments.RegistrationByImeiFragmentInjector2;
import fragments.RegistrationByQrCodeFragmentFieldInjector;
import fragments.RegistrationByQrCodeFragmentInjector;
import fragments.SettingsFragmentFieldInjector;
import fragments.SettingsFragmentInjector;
import com.midevan.clientmdm.presenter.fragments.RegistrationByImeiFragment;
import com.midevan.clientmdm.presenter.fragments.QrCodeScannerFragment;
import com.midevan.clientmdm.presenter.fragments.RegistrationByQrCodeFragment;
import fragments.ProfileFragmentFieldInjector;
import fragments.ProfileFragmentInjector;
import fragments.ShortcutListFragmentInjector;
import fragments.StatusFragmentFieldInjector;
import fragments.StatusFragmentInjector;

import injection.ActivityInjector;
import injection.AppComponent;
import injection.BlockingEntryPoint;
import injection.AppInfoEntryPoint;
import injection.AppInfoProvider;
import injection.SecurityComponent;
import app.security.DeviceAdminPasswordChecker;
import app.security.PasswordChecker;
import app.security.SecurityState;
import app.security.StoredSecurityState;
import app.usecase.PrivateAppInstallUseCase;
import app.usecase.PublicAppInstallUseCase;
import app.usecase.VersionCheckUseCase;
import app.usecase.VersionCodeCheckUseCase;
import injection.CatalogComponent;
import injection.MessageComponent;
import messaging.MessageBus;
import injection.CertificateComponent;
import catalog.CatalogService;
import app.catalog.CatalogRepository;
import app.version.InstalledVersionNameUseCase;
import injection.DeviceOwnerEntryPoint;
import injection.EnrolmentComponent;
import injection.InfoLoggerEntryPoint;
import injection.LockEntryPoint;
import injection.PolicyComponent;
import injection.ProfileComponent;
import injection.KioskRepositoryEntryPoint;
import injection.RegistrationComponent;
import injection.RegistrationInfoEntryPoint;
import injection.SettingsComponent;
import injection.StorageComponent;
import injection.UserInfoComponent;
import injection.WipeComponent;

import app.receiver.IntentConfigurationComponent;
import app.receiver.IntentConfigurationInjections;
import app.receiver.ReceiverBase;
import app.mdm.receiver.ReceiverFieldSetters;
import app.mdm.receiver.ReceiverInjector;
import com.midevan.clientmdm.receivers.DeviceAdminReceiver;
import app.devicepolicy.DeviceInfoSource;
import app.devicepolicy.DeviceInfoSourceImpl;
import app.devicepolicy.DeviceRepository;
import app.download.ContextHolder;
import app.download.WifiApi;
import app.factory.CertificateAdminFactory;
import app.factory.SecurityFactory;
import app.foreground.ScreenStateSourceImpl;
import com.midevan.clientmdm.old.receivers.ShutdownReceiver;
import injection.BatteryProvider;
import app.receiver.ErrorReceiverComponent;
import app.receiver.ErrorReceiverInjections;
import app.receiver.TimeoutComponent;
import app.receiver.TimeoutInjections;
import app.devicepolicy.PermissionRepository;
import app.download.MdmApi;
import com.midevan.clientmdm.data.receivers.DeviceOwnerManagedApplicationsErrorReceiver;
import com.midevan.clientmdm.data.receivers.ManagedApplicationsTimeoutReceiver;
import injection.ConnectionProvider;
import injection.NetworkComponent;
import app.factory.TelephonyApiFactory;
import app.network.IncorrectNetworkHandler;
import app.network.NetworkTypeRecorder;
import network.ConnectionChecker;
import injection.LocationComponent;

import com.midevan.clientmdm.data.receivers.IntentConfigurationReceiver;
import com.midevan.clientmdm.old.receivers.WifiStateReceiver;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import logging.CertificateStore;
import logging.ErrorLogger;
import logging.ErrorLogger2;
import logging.InfoLogger;
import logging.LogDebug;
import logging.Logger;
import logging.VerboseLogger;

import mdm.vendor.AndroidVendor;
import mdm.vendor.DeviceAdminApi;
import mdm.vendor.DeviceOwnerVendor;
import mdm.vendor.KnoxVendor;
import mdm.vendor.SonyVendor;

import messaging.BaseMessagingService;

import notification.ForegroundNotification;
import notification.PersistentNotification;
import notification.ToastNotifier;
import push.download.DownloadSettingsSaverImpl;
import push.download.SettingsFlowProviderImpl;
import version.ClientVersionNameProvider;

/**
 * The program's object graph, in the shape Dagger gives a Hilt application: the singleton
 * component that the application builds, and the activity-retained, activity, fragment, service
 * and view-model components that Hilt's component managers ask it for. Each singleton is created
 * once, on first use; injected fields are set through the static setters of the injector classes.
 */
public final class AppComponent2 {
  /**
   * Private, so a graph can be obtained only through builder().
   */
  private AppComponent2() {
  }

  /**
   * Each call returns a new Builder. Each build() on it makes a separate singleton component with
   * its own cached objects, so building twice gives two independent sets of singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single required input, the Hilt module that holds the application context, before
   * the singleton component can exist.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule() is called; build() refuses to run in that state.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null module, so the mistake
     * shows up at this call and not at the first context lookup. Calling the setter again replaces
     * the earlier module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Returns the root as Hilt's GeneratedComponent type. The constructor of SingletonCImpl runs
     * initialize(), so every provider field is set before this returns, yet no shared object has
     * been created yet.
     */
    public GeneratedComponent build() {
      // Throws IllegalStateException naming ApplicationContextModule when the setter was never
      // called.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builder Hilt uses to make one activity-retained component. That component is the parent of
   * activity components and of view-model components, and it is bound to the shared singleton
   * passed in here.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Required input; build() fails while it is still null.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder is rejected with NullPointerException at once, not later in build().
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      // Fails with IllegalStateException if savedStateHandleHolder() was skipped. Each successful
      // build makes a new retained component with its own ActivityRetainedLifecycle.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds one activity component per activity. It carries both ancestors, so the fragment
   * builders and view-model builders made below it can reach the singleton and the retained
   * component.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The activity being injected; null until activity() is called, and build() checks it.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected here with NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Throws IllegalStateException when activity() was never called. Each build returns a new
      // ActivityCImpl tied to the given retained component.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds one fragment component per fragment, holding all three ancestors so fragment injection
   * can reach singletons and the activity's view-model factory.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Required before build(); stays null until fragment() is called.
     */
    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Null is rejected with NullPointerException at the setter.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // Throws IllegalStateException if fragment() was skipped.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds a service component. Services hang directly off the singleton, with no retained or
   * activity component between them.
   */
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Required before build(); null until service() is called.
     */
    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Null is rejected with NullPointerException at the setter.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      // Throws IllegalStateException if service() was skipped; each build makes a new
      // ServiceCImpl.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * A new one is made by each getHiltInternalFactoryFactory call and given to Hilt's factory. Hilt
   * then sets the saved-state handle and the lifecycle for a single view model before calling
   * build().
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    /**
     * Second required input, checked after the handle in build().
     */
    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Null is rejected with NullPointerException.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Null is rejected with NullPointerException.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // Both inputs are required. The handle is checked first, so when both are missing the
      // IllegalStateException names SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * One fragment component per fragment instance. Its inject overloads are chosen by the
   * compile-time type of the argument. Most of them begin with injectConditionalFragment, so the
   * two shared loggers are set before any fragment-specific field. It holds no fragment-scoped
   * objects: each value it sets is a singleton read from the root, or a fresh wrapper around one.
   */
  private static final class FragmentCImpl implements NetworkUsageFragmentInjector2, ProfileFragmentInjector,
      RegistrationByImeiFragmentInjector2, RegistrationByQrCodeFragmentInjector, SettingsFragmentInjector,
      AboutFragmentInjector, AdvancedFragmentInjector, NetworkConfigurationFragmentInjector,
      ShortcutListFragmentInjector, StatusFragmentInjector, ApplicationListFragmentInjector, ApplicationDetailsFragmentInjector, FragmentInjector,
      ApplicationFragmentInjector, NetworkUsageFragmentInjector, RegistrationByImeiFragmentInjector, RegistrationByUserFragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Only the two base loggers are set here; no field of the subclass itself is set.
     */
    @Override
    public void inject(NetworkUsageFragment fragment) {
      injectConditionalFragment(fragment);
    }

    /**
     * Entry for fragments whose static type is just ConditionalFragment. Subclasses other than the
     * catalogue page get only the two base loggers on this path.
     */
    @Override
    public void inject(ConditionalFragment fragment) {
      injectConditionalFragment(fragment);
      // The web catalogue page stands on this base alone; its connection checker comes with the base's injection.
      if (fragment instanceof CatalogFragment) {
        ((CatalogFragment) fragment).hasInternetConnection = singletonCImpl.getConnectionChecker();
      }
    }

    @Override
    public void inject(AboutFragment fragment) {
      injectConditionalFragment(fragment);
      AboutFragmentFieldInjector.setDependency(fragment, new ClientVersionNameProvider(singletonCImpl.context()));
    }

    @Override
    public void inject(AdvancedFragment fragment) {
      injectConditionalFragment(fragment);
      AdvancedFragmentFieldInjector.setFirstDependency(fragment, singletonCImpl.errorLoggerProvider.get());
      AdvancedFragmentFieldInjector.setSecondDependency(fragment, singletonCImpl.toastNotifierProvider.get());
    }

    @Override
    public void inject(NetworkConfigurationFragment fragment) {
      injectConditionalFragment(fragment);
      NetworkConfigurationFragmentFieldInjector.setFirstDependency(fragment, singletonCImpl.getMonitoringNetworkSettingsUseCase());
      NetworkConfigurationFragmentFieldInjector.setSecondDependency(fragment, singletonCImpl.setMonitoringNetworkSettingsUseCase());
    }

    @Override
    public void inject(ShortcutListFragment fragment) {
      injectConditionalFragment(fragment);
    }

    @Override
    public void inject(StatusFragment fragment) {
      injectConditionalFragment(fragment);
      StatusFragmentFieldInjector.setAdapter(fragment, new ConnectedUserUseCase(new RepositorySettingsStateProvider(singletonCImpl.settingsRepositoryProvider.get())));
      StatusFragmentFieldInjector.setLoader(fragment, singletonCImpl.onMdmCommandReceivedUseCase());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(RegistrationByImeiFragment fragment) {
      injectConditionalFragment(fragment);
      RegistrationByImeiFragmentFieldInjector.setDependency(fragment,
          new RepositoryRegistrationStateProvider(singletonCImpl.registrationRepositoryProvider.get()));
    }

    @Override
    public void inject(RegistrationByQrCodeFragment fragment) {
      inject((QrCodeScannerFragment) fragment);
      // The IMEI provider is a singleton; the package provider and the data saver are fresh
      // objects on each injection.
      RegistrationByQrCodeFragmentFieldInjector.setFirstDependency(fragment, singletonCImpl.deviceImeiProvider.get());
      RegistrationByQrCodeFragmentFieldInjector.setSecondDependency(fragment, singletonCImpl.appInfoProvider());
      RegistrationByQrCodeFragmentFieldInjector.setThirdDependency(fragment,
          new RepositoryRegistrationDataSaver(singletonCImpl.registrationRepositoryProvider.get()));
    }

    @Override
    public void inject(QrCodeScannerFragment fragment) {
      injectConditionalFragment(fragment);
      SettingsFragmentFieldInjector.setFirstDependency(fragment, singletonCImpl.errorLogger2Provider.get());
      SettingsFragmentFieldInjector.setSecondDependency(fragment, singletonCImpl.toastNotifierProvider.get());
    }

    @Override
    public void inject(ApplicationListFragment fragment) {
      injectConditionalFragment(fragment);
    }

    @Override
    public void inject(ApplicationDetailsFragment fragment) {
      injectConditionalFragment(fragment);
      // The field receives a function from an application to a view model, not a view model. Each
      // call of that function builds a new ApplicationDetailsViewModel with four new use cases:
      // three over the shared CatalogRepository and one over the application context.
      ApplicationDetailsFragmentFieldInjector.setDependency(fragment, application -> new ApplicationDetailsViewModel(application,
          new GetCatalogApplicationUseCase(singletonCImpl.catalogRepositoryProvider.get()),
          new GetApplicationUpdateStatusUseCase(singletonCImpl.catalogRepositoryProvider.get()),
          new LaunchApplicationUseCase(singletonCImpl.context()),
          new RequestInstallApplicationUseCase(singletonCImpl.catalogRepositoryProvider.get())));
    }

    @Override
    public void inject(BaseApplicationListFragment fragment) {
      FragmentLoggerInjector.setLogger(fragment, singletonCImpl.verboseLoggerProvider.get());
    }

    @Override
    public void inject(QrCodeScannerHostFragment fragment) {
      inject((BaseApplicationListFragment) fragment);
    }

    @Override
    public void inject(ProfileFragment fragment) {
      inject((BaseApplicationListFragment) fragment);
    }

    @Override
    public void inject(ReportFragment fragment) {
      inject((BaseApplicationListFragment) fragment);
    }

    @Override
    public void inject(SettingsFragment fragment) {
      inject((BaseApplicationListFragment) fragment);
    }

    /**
     * Shared first step for the ConditionalFragment family. It sets the Logger and VerboseLogger
     * singletons and returns the same instance.
     */
    private ConditionalFragment injectConditionalFragment(ConditionalFragment instance) {
      ProfileFragmentFieldInjector.setFirstDependency(instance, singletonCImpl.loggerProvider.get());
      ProfileFragmentFieldInjector.setSecondDependency(instance, singletonCImpl.verboseLoggerProvider.get());
      return instance;
    }
  }

  /**
   * One activity component per activity instance, created by ActivityCBuilder. Its injectMembers
   * methods set each activity's fields from the singleton. It is also the source of the
   * fragment-component builder and of the view-model factory for that activity. The user-action
   * activities receive finish, current, retry and retry-after wrappers, all over the one
   * UserActionQueueImpl, so every one of them acts on that single queue.
   */
  private static final class ActivityCImpl implements ClientConfigurationActivityMembersInjector, RegistrationInProgressActivityMembersInjector, MainActivityMembersInjector, PolicyComplianceActivityMembersInjector, ActivatePasswordTokenActivityMembersInjector,
      CertificateActivityMembersInjector, InternalStorageEncryptionActivityMembersInjector,
      PasswordActivityMembersInjector, SamsungLicenceActivationActivityMembersInjector, AdminRightMembersInjector,
      BackgroundLocationMembersInjector, BlockingMembersInjector, PermissionsActivationMembersInjector,
      ScheduleExactAlarmMembersInjector, LoginActivityMembersInjector, BaseActivity.Injector, ActivityInjector,
      ActiveSyncPasswordActivityMembersInjector, EapWifiPasswordActivityMembersInjector, GetProvisioningModeActivityMembersInjector,
      MigrationInProgressActivityMembersInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public void inject(QuitSecureKiosk activity) {
      activity.log = singletonCImpl.loggerProvider.get();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
          new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /** The view models the view-model component creates; the others go to the default factory. */
    private Map<Class<?>, Boolean> getViewModelKeys() {
      // The key set and the map in ViewModelCImpl.getHiltViewModelMap cover the same thirteen
      // classes. A new view model has to be added to both. The Boolean value is only a marker.
      Map<Class<?>, Boolean> keys = new HashMap<>();
      keys.put(ImeiRegistrationViewModel.class, true);
      keys.put(UserRegistrationViewModel.class, true);
      keys.put(RegistrationViewModel.class, true);
      keys.put(CredentialsViewModel.class, true);
      keys.put(UserStatusViewModel.class, true);
      keys.put(DisplayStatusViewModel.class, true);
      keys.put(DownloadSettingsViewModel.class, true);
      keys.put(DisplayAdvancedViewModel.class, true);
      keys.put(CatalogViewModel.class, true);
      keys.put(RecommendedApplicationListViewModel.class, true);
      keys.put(ToInstallApplicationListViewModel.class, true);
      keys.put(ToUpdateApplicationListViewModel.class, true);
      keys.put(UpToDateApplicationListViewModel.class, true);
      return keys;
    }

    @Override
    public void injectMembers(MainActivity instance) {
      ActivityHolderInjector.injectLogVerbose(instance, singletonCImpl.verboseLoggerProvider.get());
      TargetActivityInjector.injectLogger(instance, singletonCImpl.infoLoggerProvider.get());
      MainActivityInjector.setNavigator(instance, singletonCImpl.getMonitoringNetworkSettingsUseCase());
      MainActivityInjector.setRouter(instance, singletonCImpl.navigationStatusProvider.get());
      MainActivityInjector.setErrorLogger(instance, singletonCImpl.errorLogger2Provider.get());
      MainActivityInjector.setScreenCallback(instance, new LogoutUseCase(singletonCImpl.navigationPresenterProvider.get()));
      MainActivityInjector.setDialogHandler(instance, singletonCImpl.navigationPresenterProvider.get());
      MainActivityInjector.setStateStore(instance, singletonCImpl.setMonitoringNetworkSettingsUseCase());
      // SynchronizeMdmUseCase is created per injection from the application context.
      MainActivityInjector.setLogger(instance, new SynchronizeMdmUseCase(singletonCImpl.context()));
    }

    @Override
    public void injectMembers(ClientConfigurationActivity clientConfigurationActivity) {
      ClientConfigurationActivityInjector.setPasswordPolicy(clientConfigurationActivity, singletonCImpl.infoLoggerProvider.get());
    }

    @Override
    public void inject(UsageStatsAccessActivity activity) {
      activity.displayKiosk = new KioskDisplayController(singletonCImpl.context());
      activity.getApplicationName = new ApplicationNameProvider(singletonCImpl.context());
      activity.isUsageStatsAccessGranted = new UsageStatsAccessChecker(singletonCImpl.context());
      activity.log = singletonCImpl.loggerProvider.get();
    }

    @Override
    public void injectMembers(LoginActivity activity) {
      LoginActivityInjector.setManagedSettings(activity, singletonCImpl.loggerProvider.get());
    }

    @Override
    public void injectMembers(PolicyComplianceActivity activity) {
      PolicyComplianceActivityInjector.setPolicyState(activity, singletonCImpl.verboseLoggerProvider.get());
    }

    @Override
    public void injectMembers(GetProvisioningModeActivity activity) {
      GetProvisioningModeActivityInjector.setPolicyState(activity, singletonCImpl.verboseLoggerProvider.get());
    }

    @Override
    public void injectMembers(ActiveSyncPasswordActivity activity) {
      ActiveSyncPasswordActivityInjector.setManagedSettings(activity, singletonCImpl.loggerProvider.get());
    }

    @Override
    public void injectMembers(EapWifiPasswordActivity activity) {
      EapWifiPasswordActivityInjector.setManagedSettings(activity, singletonCImpl.loggerProvider.get());
    }

    @Override
    public void injectMembers(MigrationInProgressActivity activity) {
      MigrationInProgressActivityInjector.setManagedSettings(activity, singletonCImpl.loggerProvider.get());
    }

    @Override
    public void injectMembers(RegistrationInProgressActivity activity) {
      RegistrationInProgressActivityInjector.setRegistrationState(activity, singletonCImpl.deviceImeiProvider.get());
      RegistrationInProgressActivityInjector.setRegistrationInfo(activity,
          new RegistrationErrorReporter(singletonCImpl.registrationErrorChannelProvider.get()));
      RegistrationInProgressActivityInjector.setRegistrationStatus(activity,
          new MdmRegistrationResetter(singletonCImpl.registrationRepositoryProvider.get()));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectMembers(ActivatePasswordTokenActivity instance) {
      ActivatePasswordTokenActivityInjector.setActivationState(instance, singletonCImpl.finishUserAction());
      ActivatePasswordTokenActivityInjector.setActivationListener(instance, singletonCImpl.currentUserAction());
      ActivatePasswordTokenActivityInjector.setPasswordPolicy(instance, singletonCImpl.infoLoggerProvider.get());
      ActivatePasswordTokenActivityInjector.setPolicyState(instance, singletonCImpl.verboseLoggerProvider.get());
      ActivatePasswordTokenActivityInjector.setProvisioningState(instance, singletonCImpl.retryUserAction());
      ActivatePasswordTokenActivityInjector.setServiceStatus(instance, singletonCImpl.retryUserActionAfter());
    }

    @Override
    public void injectMembers(CertificateActivity instance) {
      CertificateActivityInjector.setActivationState(instance, singletonCImpl.finishUserAction());
      CertificateActivityInjector.setActivationListener(instance, singletonCImpl.currentUserAction());
      CertificateActivityInjector.setPasswordPolicy(instance, singletonCImpl.infoLoggerProvider.get());
      CertificateActivityInjector.setPolicyState(instance, singletonCImpl.verboseLoggerProvider.get());
      CertificateActivityInjector.setCertificateStore(instance, singletonCImpl.certificateStoreProvider.get());
      CertificateActivityInjector.setClientCertificate(instance, new NotifyCertificateManuallyInstalled());
      CertificateActivityInjector.setProvisioningState(instance, singletonCImpl.retryUserAction());
      CertificateActivityInjector.setServiceStatus(instance, singletonCImpl.retryUserActionAfter());
    }

    @Override
    public void injectMembers(InternalStorageEncryptionActivity instance) {
      InternalStorageEncryptionActivityInjector.setActivationState(instance, singletonCImpl.finishUserAction());
      InternalStorageEncryptionActivityInjector.setActivationListener(instance, singletonCImpl.currentUserAction());
      InternalStorageEncryptionActivityInjector.setStorageEncryptionState(instance, singletonCImpl.internalStorageEncryptionStatusProvider.get());
      InternalStorageEncryptionActivityInjector.setDeviceAdminState(instance, singletonCImpl.logDebugProvider.get());
      InternalStorageEncryptionActivityInjector.setPasswordPolicy(instance, singletonCImpl.infoLoggerProvider.get());
      InternalStorageEncryptionActivityInjector.setPolicyState(instance, singletonCImpl.verboseLoggerProvider.get());
      InternalStorageEncryptionActivityInjector.setProvisioningState(instance, singletonCImpl.retryUserAction());
      InternalStorageEncryptionActivityInjector.setServiceStatus(instance, singletonCImpl.retryUserActionAfter());
    }

    @Override
    public void injectMembers(PasswordActivity instance) {
      PasswordActivityInjector.setActivationState(instance, singletonCImpl.finishUserAction());
      PasswordActivityInjector.setActivationListener(instance, singletonCImpl.currentUserAction());
      PasswordActivityInjector.setPasswordPolicy(instance, singletonCImpl.infoLoggerProvider.get());
      PasswordActivityInjector.setPolicyState(instance, singletonCImpl.verboseLoggerProvider.get());
      PasswordActivityInjector.setProvisioningState(instance, singletonCImpl.retryUserAction());
      PasswordActivityInjector.setProvisioningStatus(instance, singletonCImpl.retryUserAction());
      PasswordActivityInjector.setServiceStatus(instance, singletonCImpl.retryUserActionAfter());
    }

    @Override
    public void injectMembers(SamsungLicenceActivationActivity instance) {
      SamsungLicenceActivationActivityInjector.setActivationState(instance, singletonCImpl.finishUserAction());
      SamsungLicenceActivationActivityInjector.setActivationListener(instance, singletonCImpl.currentUserAction());
      SamsungLicenceActivationActivityInjector.setSecurityPolicy(instance, singletonCImpl.deviceAdminRepositoryImplProvider.get());
      SamsungLicenceActivationActivityInjector.setManagedSettings(instance, singletonCImpl.loggerProvider.get());
      SamsungLicenceActivationActivityInjector.setPasswordPolicy(instance, singletonCImpl.infoLoggerProvider.get());
      SamsungLicenceActivationActivityInjector.setPolicyState(instance, singletonCImpl.verboseLoggerProvider.get());
      SamsungLicenceActivationActivityInjector.setProvisioningState(instance, singletonCImpl.retryUserAction());
      SamsungLicenceActivationActivityInjector.setServiceStatus(instance, singletonCImpl.retryUserActionAfter());
      SamsungLicenceActivationActivityInjector.setLicenceInfo(instance, singletonCImpl.toastNotifierProvider.get());
    }

    @Override
    public void injectMembers(AdminRightActivity instance) {
      AdminRightInjector.injectFinishUserAction(instance, singletonCImpl.finishUserAction());
      AdminRightInjector.injectCurrentUserAction(instance, singletonCImpl.currentUserAction());
      AdminRightInjector.injectDeviceAdminCheck(instance, singletonCImpl.deviceAdminRepositoryImplProvider.get());
      AdminRightInjector.injectLogInfoLogger(instance, singletonCImpl.infoLoggerProvider.get());
      AdminRightInjector.injectLogVerboseLogger(instance, singletonCImpl.verboseLoggerProvider.get());
      AdminRightInjector.injectRetryUserAction(instance, singletonCImpl.retryUserAction());
      AdminRightInjector.injectDismissAction(instance, singletonCImpl.retryUserActionAfter());
    }

    @Override
    public void injectMembers(BackgroundLocationPermissionActivationActivity instance) {
      BackgroundLocationInjector.injectFinishUserAction(instance, singletonCImpl.finishUserAction());
      BackgroundLocationInjector.injectCurrentUserAction(instance, singletonCImpl.currentUserAction());
      BackgroundLocationInjector.injectLogError(instance, singletonCImpl.errorLoggerProvider.get());
      BackgroundLocationInjector.injectLogInfo(instance, singletonCImpl.infoLoggerProvider.get());
      BackgroundLocationInjector.injectLogVerbose(instance, singletonCImpl.verboseLoggerProvider.get());
      BackgroundLocationInjector.injectRetryUserAction(instance, singletonCImpl.retryUserAction());
      BackgroundLocationInjector.injectRetryUserActionAfter(instance, singletonCImpl.retryUserActionAfter());
    }

    @Override
    public void injectMembers(BlockingActivity instance) {
      BlockingInjector.injectLockDevice(instance, singletonCImpl.getLockDevice());
      BlockingInjector.injectLog(instance, singletonCImpl.loggerProvider.get());
    }

    @Override
    public void injectMembers(PermissionsActivationActivity instance) {
      PermissionRepositoryImpl permissionRepository = singletonCImpl.permissionRepositoryImpl();
      PermissionsActivationInjector.injectCanGrantPermissionsSilently(instance, new CanGrantPermissionsSilently(permissionRepository));
      PermissionsActivationInjector.injectFinishUserAction(instance, singletonCImpl.finishUserAction());
      PermissionsActivationInjector.injectCurrentUserAction(instance, singletonCImpl.currentUserAction());
      PermissionsActivationInjector.injectGrantMissingPermissionsSilently(instance, new GrantMissingPermissionsSilently(permissionRepository));
      PermissionsActivationInjector.injectLogError(instance, singletonCImpl.errorLoggerProvider.get());
      PermissionsActivationInjector.injectLogInfo(instance, singletonCImpl.infoLoggerProvider.get());
      PermissionsActivationInjector.injectLogVerbose(instance, singletonCImpl.verboseLoggerProvider.get());
      PermissionsActivationInjector.injectRetryUserAction(instance, singletonCImpl.retryUserAction());
      PermissionsActivationInjector.injectUserActionDispatcher(instance, singletonCImpl.retryUserActionAfter());
    }

    @Override
    public void injectMembers(ScheduleExactAlarmPermissionActivationActivity instance) {
      ScheduleExactAlarmInjector.injectFinishUserAction(instance, singletonCImpl.finishUserAction());
      ScheduleExactAlarmInjector.injectCurrentUserAction(instance, singletonCImpl.currentUserAction());
      ScheduleExactAlarmInjector.injectLogError(instance, singletonCImpl.errorLoggerProvider.get());
      ScheduleExactAlarmInjector.injectLogInfo(instance, singletonCImpl.infoLoggerProvider.get());
      ScheduleExactAlarmInjector.injectLogVerbose(instance, singletonCImpl.verboseLoggerProvider.get());
      ScheduleExactAlarmInjector.injectRetryUserAction(instance, singletonCImpl.retryUserAction());
      ScheduleExactAlarmInjector.injectUserActionDispatcher(instance, singletonCImpl.retryUserActionAfter());
    }
  }

  /**
   * View-model component. ViewModelCBuilder creates one per view model, and Hilt asks it for the
   * map of view-model providers. It keeps no view-model state: each provider lambda builds a new
   * view model from singletons and fresh use cases when it is called.
   */
  private static final class ViewModelCImpl extends ScreenComponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
      // Takes the application context, a fresh connected-user chain over SettingsRepository, and
      // the shared navigation status provider.
      map.put(UserStatusViewModel.class, () -> new UserStatusViewModel(singletonCImpl.context(),
          new ConnectedUserUseCase(new RepositorySettingsStateProvider(singletonCImpl.settingsRepositoryProvider.get())),
          singletonCImpl.navigationStatusProvider.get()));
      map.put(DisplayStatusViewModel.class, () -> new DisplayStatusViewModel(
          new GetDisplayStatusUseCase(singletonCImpl.settingsRepositoryProvider.get())));
      // The settings flow provider and the saver are two objects over one SettingsRepository. The
      // DefaultTimeoutParser made here is separate from the one held by that repository.
      map.put(DownloadSettingsViewModel.class, () -> new DownloadSettingsViewModel(singletonCImpl.context(),
          new SettingsFlowProviderImpl(singletonCImpl.settingsRepositoryProvider.get()),
          new DownloadSettingsSaverImpl(singletonCImpl.settingsRepositoryProvider.get()), new DefaultTimeoutParser()));
      // FileLogger and the handlers are new per view model. Only the error logger, the toast
      // notifier and the SettingsRepository behind onMdmCommandReceivedUseCase are shared.
      map.put(DisplayAdvancedViewModel.class, () -> new DisplayAdvancedViewModel(
          new LogUriResolver(new FileLogger(singletonCImpl.context())),
          new DisplayAdvancedModelProvider(singletonCImpl.context(),
              new KeystoreOrganizationProvider(singletonCImpl.errorLoggerProvider.get()), new RegistrationStatusUseCase()),
          new KioskRelaunchHandler(singletonCImpl.context(), singletonCImpl.toastNotifierProvider.get()),
          singletonCImpl.onMdmCommandReceivedUseCase(),
          new RemoteToggleHandler(singletonCImpl.context(), singletonCImpl.toastNotifierProvider.get(),
              singletonCImpl.errorLoggerProvider.get())));
      // Validators are created twice. One set is passed on its own and another inside
      // ImeiRegistrationDataValidatorImpl, so the composite does not share instances with the
      // individual fields. Flow provider, saver and uploader are three wrappers over the single
      // RegistrationRepositoryImpl.
      map.put(ImeiRegistrationViewModel.class, () -> new ImeiRegistrationViewModel(
          new RepositoryRegistrationFlowProvider(singletonCImpl.registrationRepositoryProvider.get()),
          new RepositoryRegistrationDataSaver(singletonCImpl.registrationRepositoryProvider.get()),
          singletonCImpl.registrationErrorChannelProvider.get(),
          new RepositoryRegistrationDataUploader(singletonCImpl.registrationRepositoryProvider.get()),
          new MobileSiteUrlValidatorImpl(), new SecurityCodeValidatorImpl(),
          new ImeiRegistrationDataValidatorImpl(new MobileSiteUrlValidatorImpl(), new SecurityCodeValidatorImpl()),
          singletonCImpl.loggerProvider.get()));
      // Its argument order differs from the IMEI view model: the error channel and the logger come
      // right after the flow provider. Here too the composite validator gets its own validator
      // instances.
      map.put(UserRegistrationViewModel.class, () -> new UserRegistrationViewModel(
          new RepositoryRegistrationFlowProvider(singletonCImpl.registrationRepositoryProvider.get()),
          singletonCImpl.registrationErrorChannelProvider.get(), singletonCImpl.loggerProvider.get(),
          new RepositoryRegistrationDataSaver(singletonCImpl.registrationRepositoryProvider.get()),
          new RepositoryRegistrationDataUploader(singletonCImpl.registrationRepositoryProvider.get()),
          new MobileSiteUrlValidatorImpl(), new ActivationCodeValidatorImpl(), new UserIdentifierValidatorImpl(),
          new UserRegistrationDataValidatorImpl(new MobileSiteUrlValidatorImpl(), new ActivationCodeValidatorImpl(),
              new UserIdentifierValidatorImpl())));
      // Takes no shared objects at all, only three new validators.
      map.put(CredentialsViewModel.class, () -> new CredentialsViewModel(new ValidateMultiUserLogin(),
          new ValidateMultiUserPassword(), new ValidateMultiUserCredentials()));
      // Five use cases: four over the shared CatalogRepository and the launcher over the
      // application context.
      map.put(CatalogViewModel.class, () -> new CatalogViewModel(
          new UpdateApplicationListUseCase(singletonCImpl.catalogRepositoryProvider.get()),
          new GetFilteredApplicationListUseCase(singletonCImpl.catalogRepositoryProvider.get()),
          new GetApplicationsCategoriesListUseCase(singletonCImpl.catalogRepositoryProvider.get()),
          new LaunchApplicationUseCase(singletonCImpl.context()),
          new RequestInstallApplicationUseCase(singletonCImpl.catalogRepositoryProvider.get())));
      // The four list view models are built the same way and differ only in their list use case.
      // Each gets its own update-status, launch and install use cases, all over the one
      // CatalogRepository.
      map.put(RecommendedApplicationListViewModel.class, () -> new RecommendedApplicationListViewModel(
          new GetRecommendedApplicationListUseCase(singletonCImpl.catalogRepositoryProvider.get()),
          new GetApplicationUpdateStatusUseCase(singletonCImpl.catalogRepositoryProvider.get()),
          new LaunchApplicationUseCase(singletonCImpl.context()),
          new RequestInstallApplicationUseCase(singletonCImpl.catalogRepositoryProvider.get())));
      map.put(ToInstallApplicationListViewModel.class, () -> new ToInstallApplicationListViewModel(
          new GetToInstallApplicationListUseCase(singletonCImpl.catalogRepositoryProvider.get()),
          new GetApplicationUpdateStatusUseCase(singletonCImpl.catalogRepositoryProvider.get()),
          new LaunchApplicationUseCase(singletonCImpl.context()),
          new RequestInstallApplicationUseCase(singletonCImpl.catalogRepositoryProvider.get())));
      map.put(ToUpdateApplicationListViewModel.class, () -> new ToUpdateApplicationListViewModel(
          new GetToUpdateApplicationListUseCase(singletonCImpl.catalogRepositoryProvider.get()),
          new GetApplicationUpdateStatusUseCase(singletonCImpl.catalogRepositoryProvider.get()),
          new LaunchApplicationUseCase(singletonCImpl.context()),
          new RequestInstallApplicationUseCase(singletonCImpl.catalogRepositoryProvider.get())));
      map.put(UpToDateApplicationListViewModel.class, () -> new UpToDateApplicationListViewModel(
          new GetUpToDateApplicationListUseCase(singletonCImpl.catalogRepositoryProvider.get()),
          new GetApplicationUpdateStatusUseCase(singletonCImpl.catalogRepositoryProvider.get()),
          new LaunchApplicationUseCase(singletonCImpl.context()),
          new RequestInstallApplicationUseCase(singletonCImpl.catalogRepositoryProvider.get())));
      // State and flow providers are two wrappers over the shared RegistrationRepositoryImpl.
      map.put(RegistrationViewModel.class, () -> new RegistrationViewModel(
          new RepositoryRegistrationStateProvider(singletonCImpl.registrationRepositoryProvider.get()),
          new RepositoryRegistrationFlowProvider(singletonCImpl.registrationRepositoryProvider.get())));
      return map;
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.emptyMap();
    }
  }

  /**
   * Activity-retained component: it sits between the singleton and the activity components and
   * outlives configuration changes under Hilt's management. It holds one
   * ActivityRetainedLifecycle, made at construction, and hands out new activity builders that
   * point back to itself.
   */
  private static final class ActivityRetainedCImpl extends MdmSubcomponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Obtained once per retained component from Hilt's lifecycle module;
     * getActivityRetainedLifecycle returns this same object.
     */
    private final ActivityRetainedLifecycle activityRetainedLifecycle =
        ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycle;
    }
  }

  /**
   * Service component, one per service, built by ServiceCBuilder. Its fields come only from the
   * singleton. The push manager service is filled through static setters, and the other two
   * services through direct field assignment.
   */
  private static final class ServiceCImpl implements ServiceInjector, BaseMessagingService.Injector, ServiceComponent, GeneratedComponent {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectService(PushManagerService pushManagerService) {
      injectPushManagerService(pushManagerService);
    }

    @Override
    public void injectService(MonitoringNetworkListenerService service) {
      // The foreground and persistent notifications are singletons, and both wrap the AppNotifier
      // singleton.
      service.getForegroundServiceNotification = singletonCImpl.foregroundNotificationProvider.get();
      service.showPersistentNotification = singletonCImpl.persistentNotificationProvider.get();
      service.logVerbose = singletonCImpl.verboseLoggerProvider.get();
      service.log = singletonCImpl.loggerProvider.get();
    }

    @Override
    public void injectMessagingService(PushManagerFirebaseMessagingService service) {
      service.log = singletonCImpl.loggerProvider.get();
      service.logVerbose = singletonCImpl.verboseLoggerProvider.get();
      service.showMdmNotification = singletonCImpl.appNotifierProvider.get();
    }

    /**
     * Sets two loggers and the two notification singletons, then returns the same instance.
     */
    private PushManagerService injectPushManagerService(PushManagerService instance) {
      ServiceFieldInjector.injectErrorLogger(instance, singletonCImpl.errorLogger2Provider.get());
      ServiceFieldInjector.injectVerboseLogger(instance, singletonCImpl.verboseLoggerProvider.get());
      ServiceFieldInjector.injectForegroundServiceNotification(instance, singletonCImpl.foregroundNotificationProvider.get());
      ServiceFieldInjector.injectPersistentNotification(instance, singletonCImpl.persistentNotificationProvider.get());
      return instance;
    }
  }

  /**
   * Root component and the single place shared objects live. Each shared object sits behind a
   * DoubleCheck-wrapped SwitchingProvider, so it is created on the first get() and reused after
   * that. The entry-point getters either return those instances or build a small wrapper around
   * them on each call. Its own inject methods cover the application and the broadcast receivers,
   * which are injected from this level.
   */
  private static final class SingletonCImpl implements AdminEntryPoint, BlockingEntryPoint, ApplicationInjector, AppComponent, CatalogComponent, CertificateComponent, ComponentProvider, MessageComponent, DeviceOwnerEntryPoint, EnrolmentComponent,
      InfoLoggerEntryPoint, IntentConfigurationComponent, ReceiverBase.Injector, ReceiverInjector, BatteryProvider, LockEntryPoint, PolicyComponent, ProfileComponent, RegistrationComponent, RegistrationInfoEntryPoint, SettingsComponent, StorageComponent, UserInfoComponent, WipeComponent,
      KioskRepositoryEntryPoint, AppInfoEntryPoint, AppInfoProvider, SecurityComponent, ConnectionProvider, LocationComponent, NetworkComponent, TimeoutComponent, ErrorReceiverComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Holds the application context; context() and every provideContext call read it.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each provider field is assigned once, in initialize(), and never reassigned. Because each is
     * a DoubleCheck, get() returns one instance for the life of the component.
     */
    private Provider<VerboseLogger> verboseLoggerProvider;

    private Provider<InfoLogger> infoLoggerProvider;

    private Provider<LogDebug> logDebugProvider;

    private Provider<CertificateStore> certificateStoreProvider;

    private Provider<ErrorLogger> errorLoggerProvider;

    private Provider<ErrorLogger2> errorLogger2Provider;

    private Provider<Logger> loggerProvider;

    private Provider<ToastNotifier> toastNotifierProvider;

    private Provider<AppNotifier> appNotifierProvider;

    private Provider<ForegroundNotification> foregroundNotificationProvider;

    private Provider<PersistentNotification> persistentNotificationProvider;

    private Provider<AndroidDeviceAdminApi> androidDeviceAdminApiProvider;

    private Provider<DeviceAdminRepositoryImpl> deviceAdminRepositoryImplProvider;

    private Provider<WizardState> wizardStateProvider;

    private Provider<InternalStorageEncryptionStatus> internalStorageEncryptionStatusProvider;

    private Provider<DeviceImeiProvider> deviceImeiProvider;

    private Provider<RegistrationErrorChannel> registrationErrorChannelProvider;

    private Provider<ManagedConfigurationApi> managedConfigurationApiProvider;

    private Provider<SettingsRepository> settingsRepositoryProvider;

    private Provider<NavigationStatusProviderImpl> navigationStatusProvider;

    private Provider<NavigationPresenter> navigationPresenterProvider;

    private Provider<RegistrationRepositoryImpl> registrationRepositoryProvider;

    private Provider<SecurityRepositoryImpl> securityRepositoryImplProvider;
    private Provider<UserActionQueueImpl> userActionQueueImplProvider;

    private Provider<DeviceInformationProvider> deviceInformationProvider;

    private Provider<RingController> ringControllerProvider;

    private Provider<DeviceBlockingRepository> deviceBlockingRepositoryProvider;

    /**
     * One module instance shared by every DAO and database proxy call in this component.
     */
    private final AppModule appModule = new AppModule();

    private Provider<InstalledAppsRepositoryImpl> installedAppsRepositoryProvider;

    /**
     * Typed as WorkScheduler, but case 201 creates a DownloadsRepositoryImpl; getStore hands it
     * out under that type.
     */
    private Provider<WorkScheduler> downloadsRepositoryProvider;

    private Provider<ManagedApplicationRepository> managedApplicationRepositoryProvider;

    private Provider<KioskConfigurationRepository> kioskConfigurationRepositoryProvider;
    private Provider<RestrictionRepositoryImpl> restrictionRepositoryImplProvider;

    private Provider<CertificateDatabase> certificateDatabaseProvider;

    private Provider<CertificateRepository> certificateRepositoryProvider;

    /**
     * Holds a DeviceAdminPasswordChecker; getPasswordChecker returns it as a PasswordChecker.
     */
    private Provider<DeviceAdminPasswordChecker> passwordCheckerProvider;

    private Provider<StoredSecurityState> securityStateProvider;

    private Provider<DeviceRepository> deviceRepositoryProvider;

    private Provider<ScreenStateSourceImpl> screenStateSourceProvider;

    private Provider<DeviceInfoSourceImpl> deviceInfoSourceImplProvider;
    private Provider<CatalogRepository> catalogRepositoryProvider;

    private Provider<CatalogApi> catalogApiProvider;

    /**
     * initialize() runs inside the constructor, so a built component never exposes a null provider
     * field.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize();
    }

    /**
     * Assignment order does not matter. DoubleCheck.provider only wraps, and a SwitchingProvider
     * resolves its dependencies inside get(), which cannot run before the constructor returns.
     * Each number must match both a case in SwitchingProvider.get and the field's type. An unknown
     * number fails with AssertionError on the first get, and a mismatched one fails with
     * ClassCastException where the value is used.
     */
    private void initialize() {
      this.userActionQueueImplProvider = DoubleCheck.provider(new SwitchingProvider<UserActionQueueImpl>(singletonCImpl, 1300));
      this.verboseLoggerProvider = DoubleCheck.provider(new SwitchingProvider<VerboseLogger>(singletonCImpl, 0));
      this.infoLoggerProvider = DoubleCheck.provider(new SwitchingProvider<InfoLogger>(singletonCImpl, 1));
      this.logDebugProvider = DoubleCheck.provider(new SwitchingProvider<LogDebug>(singletonCImpl, 2));
      this.certificateStoreProvider = DoubleCheck.provider(new SwitchingProvider<CertificateStore>(singletonCImpl, 3));
      this.errorLoggerProvider = DoubleCheck.provider(new SwitchingProvider<ErrorLogger>(singletonCImpl, 4));
      this.errorLogger2Provider = DoubleCheck.provider(new SwitchingProvider<ErrorLogger2>(singletonCImpl, 5));
      this.loggerProvider = DoubleCheck.provider(new SwitchingProvider<Logger>(singletonCImpl, 6));
      this.toastNotifierProvider = DoubleCheck.provider(new SwitchingProvider<ToastNotifier>(singletonCImpl, 7));
      this.appNotifierProvider = DoubleCheck.provider(new SwitchingProvider<AppNotifier>(singletonCImpl, 8));
      this.foregroundNotificationProvider = DoubleCheck.provider(new SwitchingProvider<ForegroundNotification>(singletonCImpl, 9));
      this.persistentNotificationProvider = DoubleCheck.provider(new SwitchingProvider<PersistentNotification>(singletonCImpl, 10));
      this.androidDeviceAdminApiProvider = DoubleCheck.provider(new SwitchingProvider<AndroidDeviceAdminApi>(singletonCImpl, 11));
      this.deviceAdminRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<DeviceAdminRepositoryImpl>(singletonCImpl, 12));
      this.wizardStateProvider = DoubleCheck.provider(new SwitchingProvider<WizardState>(singletonCImpl, 13));
      this.internalStorageEncryptionStatusProvider = DoubleCheck.provider(new SwitchingProvider<InternalStorageEncryptionStatus>(singletonCImpl, 14));
      this.deviceImeiProvider = DoubleCheck.provider(new SwitchingProvider<DeviceImeiProvider>(singletonCImpl, 15));
      this.registrationErrorChannelProvider = DoubleCheck.provider(new SwitchingProvider<RegistrationErrorChannel>(singletonCImpl, 16));
      this.managedConfigurationApiProvider = DoubleCheck.provider(new SwitchingProvider<ManagedConfigurationApi>(singletonCImpl, 17));
      this.settingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SettingsRepository>(singletonCImpl, 18));
      this.navigationStatusProvider = DoubleCheck.provider(new SwitchingProvider<NavigationStatusProviderImpl>(singletonCImpl, 100));
      this.navigationPresenterProvider = DoubleCheck.provider(new SwitchingProvider<NavigationPresenter>(singletonCImpl, 101));
      this.registrationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RegistrationRepositoryImpl>(singletonCImpl, 19));
      this.securityRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<SecurityRepositoryImpl>(singletonCImpl, 20));
      this.deviceInformationProvider = DoubleCheck.provider(new SwitchingProvider<DeviceInformationProvider>(singletonCImpl, 21));
      this.ringControllerProvider = DoubleCheck.provider(new SwitchingProvider<RingController>(singletonCImpl, 22));
      this.screenStateSourceProvider = DoubleCheck.provider(new SwitchingProvider<ScreenStateSourceImpl>(singletonCImpl, 1602));
      this.deviceBlockingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DeviceBlockingRepository>(singletonCImpl, 1500));
      this.installedAppsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<InstalledAppsRepositoryImpl>(singletonCImpl, 200));
      this.downloadsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WorkScheduler>(singletonCImpl, 201));
      this.managedApplicationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ManagedApplicationRepository>(singletonCImpl, 202));
      this.kioskConfigurationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<KioskConfigurationRepository>(singletonCImpl, 203));
      this.restrictionRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<RestrictionRepositoryImpl>(singletonCImpl, 23));
      this.certificateDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<CertificateDatabase>(singletonCImpl, 24));
      this.certificateRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CertificateRepository>(singletonCImpl, 25));
      this.passwordCheckerProvider = DoubleCheck.provider(new SwitchingProvider<DeviceAdminPasswordChecker>(singletonCImpl, 1400));
      this.securityStateProvider = DoubleCheck.provider(new SwitchingProvider<StoredSecurityState>(singletonCImpl, 1401));
      this.deviceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DeviceRepository>(singletonCImpl, 1600));
      this.deviceInfoSourceImplProvider = DoubleCheck.provider(new SwitchingProvider<DeviceInfoSourceImpl>(singletonCImpl, 1601));
      this.catalogRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CatalogRepository>(singletonCImpl, 1800));
      this.catalogApiProvider = DoubleCheck.provider(new SwitchingProvider<CatalogApi>(singletonCImpl, 1700));
    }

    /**
     * Builds a new factory on each call from the application context, fresh vendor objects, and
     * the shared loggers and certificate store. Only the SecurityRepositoryImpl case calls it, so
     * in practice it runs once.
     */
    private CertificateFactoryImpl certificateFactoryImpl() {
      return new CertificateFactoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
          new AndroidVendor(), new DeviceAdminApi(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)),
          new DeviceOwnerVendor(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)),
          new KnoxVendor(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), certificateStoreProvider.get()),
          verboseLoggerProvider.get(), infoLoggerProvider.get(), certificateStoreProvider.get(), errorLogger2Provider.get());
    }

    @Override
    public SecurityRepository getWipeManager() {
      return securityRepositoryImplProvider.get();
    }

    @Override
    public LockDevice getLockDevice() {
      return new LockDevice(securityRepositoryImplProvider.get());
    }

    /**
     * Shorthand for the module's application context; it never returns an activity context.
     */
    private Context context() {
      return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    private OnMdmCommandReceivedUseCase onMdmCommandReceivedUseCase() {
      // A new use case per call over the shared SettingsRepository.
      return new OnMdmCommandReceivedUseCase(settingsRepositoryProvider.get());
    }

    private GetMonitoringNetworkSettingsUseCase getMonitoringNetworkSettingsUseCase() {
      // Each call makes a new use case and a new MonitoringSettingsStoreImpl; only
      // SettingsRepository is shared.
      return new GetMonitoringNetworkSettingsUseCase(new MonitoringSettingsStoreImpl(settingsRepositoryProvider.get()));
    }

    private SetMonitoringNetworkSettingsUseCase setMonitoringNetworkSettingsUseCase() {
      // Same shape as the getter above: a new store per call over the shared SettingsRepository.
      return new SetMonitoringNetworkSettingsUseCase(new MonitoringSettingsStoreImpl(settingsRepositoryProvider.get()));
    }

    private UserActionLauncher userActionLauncher() {
      // Only the UserActionQueueImpl case calls this, so the queue gets one launcher built on the
      // application context.
      return new UserActionLauncher(context(), verboseLoggerProvider.get(), errorLogger2Provider.get());
    }

    private CurrentUserAction currentUserAction() {
      // The four user-action wrappers (current, finish, retry, retry-after) are new per call and
      // all wrap the one UserActionQueueImpl. TaskScheduler, the admin handlers,
      // UserActionProcessor and LocalCache below wrap the same queue.
      return new CurrentUserAction(userActionQueueImplProvider.get());
    }

    private FinishUserAction finishUserAction() {
      return new FinishUserAction(userActionQueueImplProvider.get());
    }

    private RetryUserAction retryUserAction() {
      return new RetryUserAction(userActionQueueImplProvider.get());
    }

    private RetryUserActionAfter retryUserActionAfter() {
      return new RetryUserActionAfter(userActionQueueImplProvider.get());
    }

    private DeviceAdminFactory deviceAdminFactory() {
      // New per call and used by the CertificateRepository case. adminConfigHandler() gives it its
      // own handler over the shared queue.
      return new DeviceAdminFactory(context(), new ConstructorApiUsage(), new AndroidVendor(), new DeviceOwnerVendor(context()),
          new KnoxVendor(context(), certificateStoreProvider.get()), new SonyVendor(context()), adminConfigHandler(),
          verboseLoggerProvider.get(), infoLoggerProvider.get(), certificateStoreProvider.get(), errorLoggerProvider.get(),
          errorLogger2Provider.get());
    }

    @Override
    public InstalledCertificatesProvider getInstalledCertificatesProvider() {
      // The three certificate getters return the same CertificateRepository singleton under three
      // interfaces.
      return certificateRepositoryProvider.get();
    }

    @Override
    public CertificateRemover getCertificateRemover() {
      return certificateRepositoryProvider.get();
    }

    @Override
    public CertificateInstaller getCertificateInstaller() {
      return certificateRepositoryProvider.get();
    }

    private AdminConfigHandler adminConfigHandler() {
      // A new handler per call over the shared queue; the device-admin factory, the permission
      // factory and the admin receiver each get their own.
      return new AdminConfigHandler(userActionQueueImplProvider.get());
    }

    private PermissionRepositoryImpl permissionRepositoryImpl() {
      // Builds a new repository and factory on each call. getPermissionHandler, the
      // DeviceInformationProvider case and the permissions activity each get their own, all over
      // the shared loggers and, through adminConfigHandler(), the one user-action queue.
      return new PermissionRepositoryImpl(new PermissionFactoryImpl(context(), new AndroidVendor(),
          new DeviceOwnerVendor(context()), adminConfigHandler(), new PushManagerClientPackageProvider(context()),
          verboseLoggerProvider.get(), infoLoggerProvider.get(), certificateStoreProvider.get(), errorLoggerProvider.get()));
    }

    @Override
    public TaskScheduler getTaskScheduler() {
      // A new scheduler per call over the shared queue.
      return new TaskScheduler(userActionQueueImplProvider.get());
    }

    @Override
    public CurrentUserAction getCurrentUserActionHandler() {
      // Same object kind the activities get: a new CurrentUserAction per call over the shared
      // queue.
      return currentUserAction();
    }

    @Override
    public AdminCommandHandler getAdminCommandHandler() {
      // A new handler per call over the shared queue.
      return new AdminCommandHandler(userActionQueueImplProvider.get());
    }

    @Override
    public AdminConfigHandler getAdminConfigHandler() {
      return adminConfigHandler();
    }

    @Override
    public UserActionProcessor getUserActionProcessor() {
      // A new processor per call over the shared queue.
      return new UserActionProcessor(userActionQueueImplProvider.get());
    }

    @Override
    public LocalCache getLocalCache() {
      // A new cache per call over the shared queue.
      return new LocalCache(userActionQueueImplProvider.get());
    }

    @Override
    public RestrictionUpdater getNativeRestrictions() {
      // Writer, toggle and reader are new per call but share RestrictionRepositoryImpl, so all
      // three act on the same repository.
      return new RestrictionStateWriter(restrictionRepositoryImplProvider.get());
    }

    @Override
    public RestrictionSetter getCameraRestriction() {
      // Toggle over the shared restriction repository, returned as a RestrictionSetter.
      return new RestrictionStateToggle(restrictionRepositoryImplProvider.get());
    }

    @Override
    public CameraState getCameraState() {
      // Reader over the shared restriction repository, returned as CameraState.
      return new RestrictionStateReader(restrictionRepositoryImplProvider.get());
    }

    @Override
    public void inject(ClientMdmApplication clientMdmApplication) {
      // Forwards to the private injector, which also schedules early creation of DeviceRepository.
      injectClientMdmApplication(clientMdmApplication);
    }

    @Override
    public void injectWifiStateReceiver(WifiStateReceiver wifiStateReceiver) {
      // Direct field assignment of the VerboseLogger singleton.
      wifiStateReceiver.logVerbose = verboseLoggerProvider.get();
    }

    @Override
    public void inject(DeviceAdminReceiver instance) {
      ReceiverFieldSetters.setLogger(instance, deviceAdminRepositoryImplProvider.get());
      ReceiverFieldSetters.setConfigHandler(instance, adminConfigHandler());
      ReceiverFieldSetters.setCommandHandler(instance, new AdminCommandHandler(userActionQueueImplProvider.get()));
      ReceiverFieldSetters.setEventsHandler(instance, loggerProvider.get());
      ReceiverFieldSetters.setPolicyHandler(instance, verboseLoggerProvider.get());
      ReceiverFieldSetters.setModule(instance, toastNotifierProvider.get());
    }

    @Override
    public void injectShutdownReceiver(ShutdownReceiver shutdownReceiver) {
      // Direct field assignment of the VerboseLogger singleton.
      shutdownReceiver.logVerbose = verboseLoggerProvider.get();
    }

    @Override
    public DeviceInfoSource getBatteryState() {
      // Returns the DeviceRepository singleton under DeviceInfoSource. If this runs before the
      // application's posted task, this call creates it and the posted get() returns the cached
      // object.
      return deviceRepositoryProvider.get();
    }

    @Override
    public void injectConfiguration(IntentConfigurationReceiver intentConfigurationReceiver) {
      // The callback slot takes the verbose logger and the helper slot takes the
      // SettingsRepository singleton.
      IntentConfigurationInjections.injectCallback(intentConfigurationReceiver, verboseLoggerProvider.get());
      IntentConfigurationInjections.injectHelper(intentConfigurationReceiver, settingsRepositoryProvider.get());
    }

    @Override
    public void injectTimeoutReceiver(ManagedApplicationsTimeoutReceiver managedApplicationsTimeoutReceiver) {
      // Only the verbose logger is set.
      TimeoutInjections.injectCallback(managedApplicationsTimeoutReceiver, verboseLoggerProvider.get());
    }

    @Override
    public void inject(DeviceOwnerManagedApplicationsErrorReceiver deviceOwnerManagedApplicationsErrorReceiver) {
      // Error logger as the callback and verbose logger as the helper, both singletons.
      ErrorReceiverInjections.injectCallback(deviceOwnerManagedApplicationsErrorReceiver, errorLoggerProvider.get());
      ErrorReceiverInjections.injectHelper(deviceOwnerManagedApplicationsErrorReceiver, verboseLoggerProvider.get());
    }

    @Override
    public MdmApi getConnection() {
      return catalogApiProvider.get();
    }

    private TelephonyApiFactory telephonyApiFactory() {
      // A CertificateAdminFactory under the TelephonyApiFactory type, new per call. It is used by
      // the network recorder and by the DeviceInfoSourceImpl case.
      return new CertificateAdminFactory(context(), new AndroidVendor(), new DeviceOwnerVendor(context()),
          verboseLoggerProvider.get(), certificateStoreProvider.get(), errorLogger2Provider.get());
    }

    @Override
    public NetworkTypeRecorder getNetworkTypeRecorder() {
      return new IncorrectNetworkHandler(telephonyApiFactory(), getMonitoringNetworkSettingsUseCase(), deviceInfoSourceImplProvider.get());
    }

    @Override
    public ConnectionChecker getConnectionChecker() {
      return new ConnectionChecker(context());
    }

    @Override
    public PermissionRepository getPermissionHandler() {
      return permissionRepositoryImpl();
    }

    @Override
    public NotificationSender getNotificationSender() {
      return appNotifierProvider.get();
    }

    @Override
    public AppNotifier appNotifier() {
      return appNotifierProvider.get();
    }

    @Override
    public LicenseKeyUpdater getLicenseKeyUpdater() {
      return new LicenseKeyUpdater(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    @Override
    public DeviceAdminRepository getDeviceOwnerChecker() {
      return deviceAdminRepositoryImplProvider.get();
    }

    @Override
    public DeviceAdminRepository getDeviceAdminChecker() {
      return deviceAdminRepositoryImplProvider.get();
    }

    @Override
    public ClearMdmRegistration getStateCleaner() {
      return new MdmRegistrationClearer(registrationRepositoryProvider.get());
    }

    @Override
    public WizardState getWizardState() {
      return wizardStateProvider.get();
    }

    @Override
    public InternalStorageEncryptionStatus getStorageEncryptionStatus() {
      return internalStorageEncryptionStatusProvider.get();
    }

    @Override
    public DeviceInformationProvider getDeviceInfoProvider() {
      return deviceInformationProvider.get();
    }

    @Override
    public RingController getRingController() {
      return ringControllerProvider.get();
    }

    @Override
    public DeviceListener getDeviceListener() {
      return new BlockingConfigurationImpl(deviceBlockingRepositoryProvider.get());
    }

    @Override
    public BlockingClearer getBlockingClearer() {
      return new BlockingClearerImpl(deviceBlockingRepositoryProvider.get());
    }

    @Override
    public DeviceBlockingAction getDeviceBlockingAction() {
      return new DeviceBlockingRemover(deviceBlockingRepositoryProvider.get());
    }

    @Override
    public RegistrationInfo getService() {
      return new RegistrationErrorReporter(registrationErrorChannelProvider.get());
    }

    @Override
    public SettingsRepository getConnectedUserRepository() {
      return settingsRepositoryProvider.get();
    }

    @Override
    public KioskConfigurationSource kioskRepository() {
      return kioskConfigurationRepositoryProvider.get();
    }

    @Override
    public PushManagerClientPackageProvider appInfoProvider() {
      return new PushManagerClientPackageProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    @Override
    public IsApplicationInstalledUseCase getIsApplicationInstalledUseCase() {
      return new IsApplicationInstalledUseCase(installedAppsRepositoryProvider.get());
    }

    @Override
    public VersionCheckUseCase getVersionCheckUseCase() {
      return new VersionCheckUseCase(new PackageInfoProvider(context()));
    }

    @Override
    public VersionCodeCheckUseCase getVersionCodeCheckUseCase() {
      return new VersionCodeCheckUseCase(new PackageInfoProvider(context()));
    }

    @Override
    public PublicAppInstallUseCase getPublicAppInstallUseCase() {
      return new PublicAppInstallUseCase(managedApplicationRepositoryProvider.get());
    }

    @Override
    public PrivateAppInstallUseCase getPrivateAppInstallUseCase() {
      return new PrivateAppInstallUseCase(managedApplicationRepositoryProvider.get());
    }

    @Override
    public InstalledAppsRepository packageChecker() {
      return installedAppsRepositoryProvider.get();
    }

    @Override
    public PasswordChecker getPasswordChecker() {
      return passwordCheckerProvider.get();
    }

    @Override
    public SecurityState getSecurityState() {
      return securityStateProvider.get();
    }

    @Override
    public InfoLogger getInfoLogger() {
      return infoLoggerProvider.get();
    }

    @Override
    public ToastNotifier getToastNotifier() {
      return toastNotifierProvider.get();
    }

    @Override
    public CatalogService getCatalogService() {
      return catalogRepositoryProvider.get();
    }

    @Override
    public MessageBus getMessageBus() {
      return (messageId, value) -> infoLoggerProvider.get().log(messageId, value);
    }

    @Override
    public ApplicationRepository getApplicationRepository() {
      return managedApplicationRepositoryProvider.get();
    }

    @Override
    public WorkScheduler getStore() {
      return downloadsRepositoryProvider.get();
    }

    @Override
    public InstalledAppsRepository getInstalledAppsRepository() {
      return installedAppsRepositoryProvider.get();
    }

    @Override
    public KioskConfigurationRepository getKioskConfigSource() {
      return kioskConfigurationRepositoryProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Sets the verbose logger, then queues creation of the DeviceRepository singleton on the main
     * looper instead of creating it inline. Because DoubleCheck keeps the object, the value
     * returned by the queued get() can be dropped. If another get() comes first, the queued call
     * just returns the cached object.
     */
    private ClientMdmApplication injectClientMdmApplication(ClientMdmApplication instance) {
      AppComponentInjector.injectComponent(instance, verboseLoggerProvider.get());
      // The device state (the shutdown and Wi-Fi state receivers, the screen lock) is kept from the start, once
      // onCreate has initialised the store that it reads.
      new Handler(Looper.getMainLooper()).post(deviceRepositoryProvider::get);
      return instance;
    }

    /**
     * One provider class for every singleton: the id chosen in initialize() selects which object
     * get() builds. Each instance is wrapped in DoubleCheck, so each case runs at most once per
     * component.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Switch key; the numbers are labels only, carry no order and need not be contiguous.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dependencies are fetched through the other providers' get(), so building one object may
        // build others first. A case must not reach its own provider again through such a chain,
        // or the same DoubleCheck would be entered during its own creation.
        switch (id) {
          case 1300: // app.devicepolicy.UserActionQueueImpl
          // Takes the verbose logger and one UserActionLauncher. Every user-action wrapper in the
          // component shares the queue made here.
          return (T) new UserActionQueueImpl(singletonCImpl.verboseLoggerProvider.get(), singletonCImpl.userActionLauncher());

          case 0: // logging.VerboseLogger
          // The loggers, the certificate store and the toast notifier need only the application
          // context here, so creating them pulls in nothing else.
          return (T) new VerboseLogger(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // logging.InfoLogger
          return (T) new InfoLogger(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // logging.LogDebug
          return (T) new LogDebug(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // logging.CertificateStore
          return (T) new CertificateStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 4: // logging.ErrorLogger
          return (T) new ErrorLogger(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // logging.ErrorLogger2
          return (T) new ErrorLogger2(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // logging.Logger
          return (T) new Logger(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // notification.ToastNotifier
          return (T) new ToastNotifier(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // app.devicepolicy.AppNotifier
          // Depends on ErrorLogger2. Both notification cases below depend on this one, so
          // whichever of them runs first also creates AppNotifier and, if needed, ErrorLogger2.
          return (T) new AppNotifier(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.errorLogger2Provider.get());

          case 9: // notification.ForegroundNotification
          return (T) new ForegroundNotification(singletonCImpl.appNotifierProvider.get());

          case 10: // notification.PersistentNotification
          return (T) new PersistentNotification(singletonCImpl.appNotifierProvider.get());

          case 11: // app.deviceadmin.AndroidDeviceAdminApi
          return (T) new AndroidDeviceAdminApi(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // app.devicepolicy.DeviceAdminRepositoryImpl
          // Pulls in the AndroidDeviceAdminApi singleton of case 11. Both are created together on
          // first use of this repository if case 11 has not run yet.
          return (T) new DeviceAdminRepositoryImpl(singletonCImpl.androidDeviceAdminApiProvider.get(), singletonCImpl.verboseLoggerProvider.get());

          case 13: // app.helper.WizardState
          return (T) new WizardState(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // encryption.InternalStorageEncryptionStatus
          return (T) new InternalStorageEncryptionStatus(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // device.DeviceImeiProvider
          return (T) new DeviceImeiProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 16: // app.mdm.registration.RegistrationErrorChannel
          // No dependencies. It is shared by the error reporters, the registration activity and
          // the registration view models.
          return (T) new RegistrationErrorChannel();

          case 17: // app.download.ManagedConfigurationApi
          // Shared by SettingsRepository, RegistrationRepositoryImpl and DeviceRepository. It gets
          // its own package provider and receiver registrar on the application context.
          return (T) new ManagedConfigurationApi(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
              new PushManagerClientPackageProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)),
              new ReceiverRegistrarImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)),
              singletonCImpl.verboseLoggerProvider.get());

          case 18: // app.devicepolicy.SettingsRepository
          // Needs the DAO from the module and ManagedConfigurationApi. Many use cases, view models
          // and repositories sit on this one instance.
          return (T) new SettingsRepository(UserManagedDaoProvider.proxyProvideUserManagedDao(singletonCImpl.appModule), singletonCImpl.managedConfigurationApiProvider.get(),
              new DefaultDownloadMethodParser(), new DefaultTimeoutParser());

          case 19: // app.devicepolicy.RegistrationRepositoryImpl
          // Built on the settings repository, the managed configuration API and the IMEI provider.
          // It gets its own new set of validators, separate from those the view models create.
          return (T) new RegistrationRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
              singletonCImpl.managedConfigurationApiProvider.get(), singletonCImpl.settingsRepositoryProvider.get(),
              singletonCImpl.deviceImeiProvider.get(), DeviceOwnerChecker.INSTANCE, singletonCImpl.verboseLoggerProvider.get(),
              singletonCImpl.infoLoggerProvider.get(), new ActivationCodeValidatorImpl(), new DeviceImeiValidatorImpl(),
              new MobileSiteUrlValidatorImpl(), new SecurityCodeValidatorImpl(), new UserIdentifierValidatorImpl());

          case 20: // app.devicepolicy.SecurityRepositoryImpl
          // Its only dependency is the certificate factory built for it, so first use here also
          // creates the vendor objects and loggers that factory needs.
          return (T) new SecurityRepositoryImpl(singletonCImpl.certificateFactoryImpl());

          case 21: // app.activesync.DeviceInformationProvider
          // Gets its own PermissionRepositoryImpl from permissionRepositoryImpl(), separate from
          // the one getPermissionHandler returns.
          return (T) new DeviceInformationProvider(singletonCImpl.context(), new MemoryRepositoryImpl(new DeviceMemoryApi(singletonCImpl.context(),
              new AndroidStorageLocator(singletonCImpl.context()), singletonCImpl.verboseLoggerProvider.get(), singletonCImpl.errorLogger2Provider.get())),
              singletonCImpl.permissionRepositoryImpl());

          case 22: // app.profile.RingController
          return (T) new RingController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 200: // app.devicepolicy.InstalledAppsRepositoryImpl
          // Each collaborator except the logger is new and bound to the application context.
          return (T) new InstalledAppsRepositoryImpl(
              new PackageInfoProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)),
              new ReceiverRegistrarImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)),
              singletonCImpl.verboseLoggerProvider.get());

          case 201: // app.devicepolicy.DownloadsRepositoryImpl
          // Builds its DAO from a database the module provides on the application context. It also
          // gets a DownloadManagerRepository and an HTTP downloader, each with its own receiver
          // registrar; the settings flow provider reads the shared SettingsRepository.
          return (T) new DownloadsRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
              DownloadRequestDaoProvider.proxyProvideDownloadRequestDao(singletonCImpl.appModule, DownloadRequestDatabaseProvider.proxyProvideDownloadRequestDatabase(singletonCImpl.appModule,
                  ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))),
              new DownloadManagerRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
                  singletonCImpl.logDebugProvider.get(), singletonCImpl.errorLoggerProvider.get(), singletonCImpl.verboseLoggerProvider.get(),
                  new ReceiverRegistrarImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))),
              new SettingsFlowProviderImpl(singletonCImpl.settingsRepositoryProvider.get()),
              new HttpRequestDownload(singletonCImpl.verboseLoggerProvider.get(), singletonCImpl.errorLoggerProvider.get(), singletonCImpl.errorLogger2Provider.get()),
              singletonCImpl.logDebugProvider.get(), singletonCImpl.verboseLoggerProvider.get(), new DownloadRetryPolicyImpl());

          case 202: // app.devicepolicy.ManagedApplicationRepository
          // Depends on the downloads repository three times (flow, starter, canceller) and on
          // installed apps twice. Its first creation therefore also creates both of those
          // singletons and SettingsRepository.
          return (T) new ManagedApplicationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
              ApplicationCommandDaoProvider.proxyProvideApplicationCommandDao(singletonCImpl.appModule, ApplicationCommandDatabaseProvider.proxyProvideApplicationCommandDatabase(singletonCImpl.appModule,
                  ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))),
              ManagedApplicationDaoProvider.proxyProvideManagedApplicationDao(singletonCImpl.appModule, DeviceManagedDaoProvider.proxyProvideDeviceManagedDao(singletonCImpl.appModule),
                  UserManagedApplicationDaoProvider.proxyProvideUserManagedApplicationDao(singletonCImpl.appModule)),
              new RepositoryDownloadFlowProvider(singletonCImpl.downloadsRepositoryProvider.get()),
              new DownloadStarterImpl(singletonCImpl.downloadsRepositoryProvider.get(), new SettingsFlowProviderImpl(singletonCImpl.settingsRepositoryProvider.get())),
              new DownloadCanceller(singletonCImpl.downloadsRepositoryProvider.get()),
              new IsApplicationInstalledUseCase(singletonCImpl.installedAppsRepositoryProvider.get()),
              singletonCImpl.verboseLoggerProvider.get(), singletonCImpl.infoLoggerProvider.get(), singletonCImpl.errorLoggerProvider.get(),
              singletonCImpl.errorLogger2Provider.get(), new GetInstalledApplicationsUseCase(singletonCImpl.installedAppsRepositoryProvider.get()),
              new ReceiverRegistrarImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)));

          case 203: // app.kiosk.KioskConfigurationRepository
          // Reads its DAO from the module and validates through a new KioskConfigurationValidator;
          // the loggers are singletons.
          return (T) new KioskConfigurationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
              ActivityDaoProvider.proxyProvideActivityDao(singletonCImpl.appModule), singletonCImpl.verboseLoggerProvider.get(), singletonCImpl.infoLoggerProvider.get(),
              singletonCImpl.errorLoggerProvider.get(), singletonCImpl.errorLogger2Provider.get(), new KioskConfigurationValidator());

          case 23: // app.devicepolicy.RestrictionRepositoryImpl
          // The storage factory is new and shares the two loggers with the repository itself.
          return (T) new RestrictionRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
              new StorageFactoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
                  singletonCImpl.errorLogger2Provider.get(), singletonCImpl.verboseLoggerProvider.get()),
              singletonCImpl.errorLogger2Provider.get(), singletonCImpl.verboseLoggerProvider.get());

          case 100: // app.navigation.NavigationStatusProviderImpl
          // First use creates the settings repository and CatalogApi. The NavigationPresenter case
          // depends on this one, and CatalogRepository depends on the presenter. The chain runs
          // from catalog repository to presenter to status provider to catalog API without looping
          // back.
          return (T) new NavigationStatusProviderImpl(
              new CatalogStatusUseCase(new CatalogStatusChecker(singletonCImpl.settingsRepositoryProvider.get(),
                  singletonCImpl.catalogApiProvider.get())),
              new MultiUserStatusUseCase(), singletonCImpl.getMonitoringNetworkSettingsUseCase(),
              new RegistrationStatusUseCase(), singletonCImpl.onMdmCommandReceivedUseCase(),
              singletonCImpl.verboseLoggerProvider.get());

          case 101: // app.navigation.NavigationPresenter
          // Wraps the status-provider singleton; MainActivity and LogoutUseCase share the
          // presenter made here.
          return (T) new NavigationPresenter(singletonCImpl.navigationStatusProvider.get());

          case 24: // com.midevan.clientmdm.data.databases.CertificateDatabase
          // Comes from the module's proxy rather than a constructor. DoubleCheck makes it one
          // database object, whose DAO case 25 reads.
          return (T) CertificateDatabaseProvider.proxyProvideCertificateDatabase(singletonCImpl.appModule, singletonCImpl.context());

          case 25: // app.devicepolicy.CertificateRepository
          // Its first creation builds the certificate database and a device-admin factory with its
          // own admin config handler.
          return (T) new CertificateRepository(CertificateDaoProvider.proxyProvideCertificateDao(singletonCImpl.appModule, singletonCImpl.certificateDatabaseProvider.get()),
              singletonCImpl.deviceAdminFactory(), singletonCImpl.infoLoggerProvider.get());

          case 1400: // app.security.DeviceAdminPasswordChecker
          // Needs only the application context.
          return (T) new DeviceAdminPasswordChecker(singletonCImpl.context());

          case 1401: // app.security.StoredSecurityState
          // No dependencies.
          return (T) new StoredSecurityState();

          case 1500: // app.devicepolicy.DeviceBlockingRepository
          // Builds its own LockDevice over SecurityRepositoryImpl, separate from the ones
          // getLockDevice returns, and reads screen state through the shared
          // ScreenStateSourceImpl.
          return (T) new DeviceBlockingRepository(singletonCImpl.context(), new BlockingScreenController(singletonCImpl.context()),
              new ScreenApiWrapper(singletonCImpl.screenStateSourceProvider.get()),
              new LockDevice(singletonCImpl.securityRepositoryImplProvider.get()), singletonCImpl.verboseLoggerProvider.get(),
              singletonCImpl.infoLoggerProvider.get(), singletonCImpl.certificateStoreProvider.get());

          case 1600: // app.devicepolicy.DeviceRepository
          // The object the application posts for early creation. It pulls in
          // ManagedConfigurationApi and the screen state source, so those are created at that time
          // too.
          return (T) new DeviceRepository(singletonCImpl.managedConfigurationApiProvider.get(), new ReceiverRegistrarImpl(singletonCImpl.context()),
              new SecurityFactory(singletonCImpl.context(), new AndroidVendor(), new DeviceOwnerVendor(singletonCImpl.context()),
                  singletonCImpl.verboseLoggerProvider.get(), singletonCImpl.infoLoggerProvider.get(), singletonCImpl.errorLogger2Provider.get()),
              singletonCImpl.screenStateSourceProvider.get(),
              singletonCImpl.verboseLoggerProvider.get());

          case 1602: // app.foreground.ScreenStateSourceImpl, the one screen receiver both repositories read
          // Takes its own receiver registrar on the application context; DoubleCheck keeps this
          // one instance for both repositories that read it.
          return (T) new ScreenStateSourceImpl(singletonCImpl.context(), singletonCImpl.verboseLoggerProvider.get(), new ReceiverRegistrarImpl(singletonCImpl.context()));

          case 1601: // app.devicepolicy.DeviceInfoSourceImpl
          // Combines a fresh telephony factory and Wi-Fi API with the shared device-admin API,
          // AppNotifier and RingController.
          return (T) new DeviceInfoSourceImpl(singletonCImpl.context(), new ContextHolder(singletonCImpl.context()),
              singletonCImpl.telephonyApiFactory(),
              new WifiApi(singletonCImpl.context(), singletonCImpl.androidDeviceAdminApiProvider.get(), singletonCImpl.verboseLoggerProvider.get(),
                  singletonCImpl.errorLogger2Provider.get()),
              singletonCImpl.appNotifierProvider.get(), singletonCImpl.ringControllerProvider.get());

          case 1800: // app.catalog.CatalogRepository
          // Takes five loggers, a fresh version-name use case and sync use case, the notifier
          // singletons, the navigation presenter, CatalogApi, a catalog DAO from the module and
          // the managed application repository.
          return (T) new CatalogRepository(singletonCImpl.verboseLoggerProvider.get(), singletonCImpl.infoLoggerProvider.get(),
              singletonCImpl.certificateStoreProvider.get(), singletonCImpl.errorLoggerProvider.get(), singletonCImpl.errorLogger2Provider.get(),
              new InstalledVersionNameUseCase(new PackageInfoProvider(singletonCImpl.context())),
              new SynchronizeMdmUseCase(singletonCImpl.context()), singletonCImpl.appNotifierProvider.get(),
              singletonCImpl.toastNotifierProvider.get(), singletonCImpl.navigationPresenterProvider.get(),
              singletonCImpl.catalogApiProvider.get(),
              CatalogDaoProvider.proxyProvideCatalogDao(singletonCImpl.appModule, CatalogDatabaseProvider.proxyProvideCatalogDatabase(singletonCImpl.appModule, singletonCImpl.context())),
              singletonCImpl.managedApplicationRepositoryProvider.get());

          case 1700: // app.download.CatalogApi
          // Reads the user-managed DAO from the module; it depends on no other repository, so it
          // can be created on its own.
          return (T) new CatalogApi(UserManagedDaoProvider.proxyProvideUserManagedDao(singletonCImpl.appModule), singletonCImpl.verboseLoggerProvider.get(),
              singletonCImpl.certificateStoreProvider.get(), singletonCImpl.errorLogger2Provider.get());

          // Reached only when initialize() uses a number with no case; the number appears in the
          // AssertionError message.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
