// Stands for com.google.android.gms.common.internal.Objects (Play services basement); a() is equal(), b() hashCode().
package T1;

import com.google.android.gms.common.internal.Objects;

public final class p_2 {
    private p_2() {
    }

    public static boolean a(Object first, Object second) {
        return Objects.equal(first, second);
    }

    public static int b(Object... values) {
        return Objects.hashCode(values);
    }
}
