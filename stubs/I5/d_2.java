// Stands for dagger.hilt.android.internal.managers.ApplicationComponentManager (Hilt runtime); i() is generatedComponent().
package I5;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;

public final class d_2 {
  private final ApplicationComponentManager manager;

  public d_2(f_2 componentCreator) {
    manager = new ApplicationComponentManager(componentCreator);
  }

  public Object i() {
    return manager.generatedComponent();
  }
}
