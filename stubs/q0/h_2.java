// q0.h_2 stands for androidx.core.util.Preconditions: i is checkState(expression).
package q0;

import androidx.core.util.Preconditions;

public final class h_2 {
    private h_2() {
    }

    public static void i(boolean expression) {
        Preconditions.checkState(expression);
    }
}
