// Stands for dagger.hilt.android.internal.managers.ActivityComponentManager (Hilt runtime); i() is generatedComponent(), b() getSavedStateHandleHolder().
package I5;

import android.app.Activity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public class a_2 extends ActivityComponentManager {
  public a_2(Activity activity) {
    super(activity);
  }

  public final Object i() {
    return generatedComponent();
  }

  public final h_2 b() {
    return new h_2(getSavedStateHandleHolder());
  }
}
