package app.injection2;

/**
 * Combines the Hilt interfaces listed below into one component type.
 */
public
abstract class ScreenComponent
    implements dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}
