/*
 * Hides the soft keyboard for an activity's window, either directly or through the activity that
 * hosts a fragment.
 */
package app.helper;

import android.app.Activity;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class WindowHelper {
    public static final WindowHelper instance = new WindowHelper();

    private WindowHelper() {
    }

    public final void applyFragmentSystemBars(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");

        FragmentActivity activity = fragment.getActivity();
        // A fragment that is not attached to an activity returns null here, and then nothing is
        // changed.
        if (activity != null) {
            instance.applySystemBars(activity);
        }

    }

    public final void applySystemBars(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        Window window = activity.getWindow();
        WindowInsetsControllerCompat windowHelper = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Only the IME inset type is hidden; the status and navigation bars are not touched by
        // this call.
        windowHelper.hide(WindowInsetsCompat.Type.ime());
    }
}
