// androidx.navigation.fragment.a_2 stands for the navigation-fragment FragmentKt: a is findNavController(fragment).
package androidx.navigation.fragment;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

public final class a_2 {
    private a_2() {
    }

    public static NavController a(Fragment fragment) {
        return NavHostFragment.findNavController(fragment);
    }
}
