// Stands for androidx.core.app.ServiceCompat.
package compat;

import android.app.Notification;
import android.app.Service;

public final class ServiceCompat {
  private ServiceCompat() {}

  public static void startForeground(Service service, int id, Notification notification, int foregroundServiceType) {
    androidx.core.app.ServiceCompat.startForeground(service, id, notification, foregroundServiceType);
  }
}
