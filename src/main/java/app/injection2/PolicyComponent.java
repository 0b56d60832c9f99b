package app.injection2;

import fragments.AboutFragmentInjector;
import fragments.AdvancedFragmentInjector;
import fragments.ApplicationDetailsFragmentInjector;
import fragments.ApplicationListFragmentInjector;
import fragments.FragmentInjector;
import fragments.ProfileFragmentInjector;
import fragments.NetworkConfigurationFragmentInjector;
import fragments.NetworkUsageFragmentInjector2;
import fragments.SettingsFragmentInjector;
import fragments.ApplicationFragmentInjector;
import fragments.RegistrationByImeiFragmentInjector2;
import fragments.RegistrationByQrCodeFragmentInjector;
import fragments.RegistrationByUserFragmentInjector2;
import fragments.RegistrationChoiceFragmentInjector;
import fragments.ShortcutListFragmentInjector;
import fragments.StatusFragmentInjector;
import fragments.RegistrationByUserFragmentInjector;
import fragments.NetworkUsageFragmentInjector;
import fragments.RegistrationByImeiFragmentInjector;

/**
 * Fragment-level component type. Every fragment injector interface is listed here, so a fragment
 * whose injector is missing from this list cannot be injected through this type. Two similarly
 * named injectors exist for network usage and for registration by IMEI and by user, and each
 * variant is listed separately. It also carries the Hilt types shown.
 */
public
abstract class PolicyComponent
    implements AboutFragmentInjector,
        AdvancedFragmentInjector,
        ApplicationDetailsFragmentInjector,
        ApplicationListFragmentInjector,
        FragmentInjector,
        ProfileFragmentInjector,
        NetworkConfigurationFragmentInjector,
        NetworkUsageFragmentInjector2,
        SettingsFragmentInjector,
        ApplicationFragmentInjector,
        RegistrationByImeiFragmentInjector2,
        RegistrationByQrCodeFragmentInjector,
        RegistrationByUserFragmentInjector2,
        RegistrationChoiceFragmentInjector,
        ShortcutListFragmentInjector,
        StatusFragmentInjector,
        RegistrationByUserFragmentInjector,
        NetworkUsageFragmentInjector,
        RegistrationByImeiFragmentInjector,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}
