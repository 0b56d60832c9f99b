// c0.t_2 stands for androidx.core.app.ServiceCompat: a is startForeground(service, id, notification, type).
package c0;

import android.app.Notification;
import android.app.Service;

import androidx.core.app.ServiceCompat;

public final class t_2 {
    private t_2() {
    }

    public static void a(Service service, int id, Notification notification, int foregroundServiceType) {
        ServiceCompat.startForeground(service, id, notification, foregroundServiceType);
    }
}
