// Stands for dagger.hilt.android.internal.managers.ServiceComponentManager (Hilt runtime); i() is generatedComponent().
package I5;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public final class i_2 {
  private final ServiceComponentManager manager;

  public i_2(Service service) {
    manager = new ServiceComponentManager(service);
  }

  public Object i() {
    return manager.generatedComponent();
  }
}
