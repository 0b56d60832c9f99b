// Stands for com.google.android.gms.common.internal.Preconditions (Play services basement); l() is checkNotNull().
package T1;

import com.google.android.gms.common.internal.Preconditions;

public final class q_2 {
    private q_2() {
    }

    public static <T> T l(T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
