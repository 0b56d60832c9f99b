// r0.c1_2 stands for androidx.core.view.WindowInsetsControllerCompat: a is hide(types).
package r0;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

public final class c1_2 {
    private final WindowInsetsControllerCompat controller;

    public c1_2(Window window, View view) {
        controller = new WindowInsetsControllerCompat(window, view);
    }

    public void a(int types) {
        controller.hide(types);
    }
}
