// Stands for dagger.hilt.android.flags.FragmentGetContextFix (Hilt runtime); isValid is isFragmentGetContextFixDisabled.
package contextcheck;

import android.content.Context;

import dagger.hilt.android.flags.FragmentGetContextFix;

public final class ContextWrapperChecker {
  private ContextWrapperChecker() {}

  public static boolean isValid(Context context) {
    return FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
  }
}
