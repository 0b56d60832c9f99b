/*
 * Static bridge that calls AppModule.provideActivityDao(); checkNotNullFromProvides throws if the
 * module returns a null SettingsStore.
 */
package injection;

import settings.SettingsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ActivityDaoProvider implements Factory<SettingsStore> {
  /**
   * Proxies {@link AppModule#provideActivityDao()}.
   */
  public static SettingsStore proxyProvideActivityDao(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideActivityDao());
  }
}
