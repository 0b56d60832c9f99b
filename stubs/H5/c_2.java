// Stands for dagger.hilt.android.internal.lifecycle.HiltViewModelFactory (Hilt runtime): its entry point.
package H5;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public final class c_2 {
  private c_2() {}

  /** ViewModelFactoriesEntryPoint. */
  public interface c_3 extends HiltViewModelFactory.ViewModelFactoriesEntryPoint {}
}
