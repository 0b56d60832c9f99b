// r0.h0_2 stands for androidx.core.view.ViewKt: a is getAllViews(view).
package r0;

import android.view.View;

import androidx.core.view.ViewKt;

import kotlin.sequences.Sequence;

public final class h0_2 {
    private h0_2() {
    }

    public static Sequence<View> a(View view) {
        return ViewKt.getAllViews(view);
    }
}
