// r0.g0_2 stands for androidx.core.view.ViewGroupKt: a is getDescendants(viewGroup).
package r0;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;

import kotlin.sequences.Sequence;

public final class g0_2 {
    private g0_2() {
    }

    public static Sequence<View> a(ViewGroup viewGroup) {
        return ViewGroupKt.getDescendants(viewGroup);
    }
}
