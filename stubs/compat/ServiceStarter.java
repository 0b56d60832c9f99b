// Stands for androidx.core.content.ContextCompat; startService is startForegroundService.
package compat;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

public final class ServiceStarter {
  private ServiceStarter() {}

  public static int getColor(Context context, int id) {
    return ContextCompat.getColor(context, id);
  }

  public static ColorStateList getColorStateList(Context context, int id) {
    return ContextCompat.getColorStateList(context, id);
  }

  public static void startService(Context context, Intent intent) {
    ContextCompat.startForegroundService(context, intent);
  }
}
