// Stands for dagger.hilt.android.internal.managers.ActivityRetainedComponentManager (Hilt runtime): its two entry points.
package I5;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

public final class b_2 {
  private b_2() {}

  /** ActivityRetainedComponentBuilderEntryPoint. */
  public interface b_3 extends HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {}

  /** ActivityRetainedLifecycleEntryPoint. */
  public interface d_2 extends HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {}
}
