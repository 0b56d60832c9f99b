package injection;

import app.activity.ActivityRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Static helper for the activity repository provision.
 */
public abstract class ActivityDaoProvider implements Factory<ActivityRepository> {
  /**
   * Proxies {@link AppModule#provideActivityDao()}.
   */
  public static ActivityRepository proxyProvideActivityDao(AppModule instance) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideActivityDao());
  }
}
