// Stands for dagger.hilt.android.internal.managers.FragmentComponentManager (Hilt runtime); component() is generatedComponent().
package contextwrapping;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public class ContextWrapperFactory extends FragmentComponentManager {
  public ContextWrapperFactory(Fragment fragment) {
    super(fragment);
  }

  public final Object component() {
    return generatedComponent();
  }

  public static ContextWrapper wrapContext(Context base, Fragment fragment) {
    return createContextWrapper(base, fragment);
  }

  public static ContextWrapper wrapInflaterContext(LayoutInflater baseInflater, Fragment fragment) {
    return createContextWrapper(baseInflater, fragment);
  }
}
