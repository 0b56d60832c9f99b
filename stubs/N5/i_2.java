// kotlin.LazyKt under its shortened name: hands on to kotlin-stdlib's lazy, taking the project's b6.a_2 (Function0).
package N5;

import b6.a_2;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class i_2 {
    private i_2() {
    }

    public static Lazy a(LazyThreadSafetyMode mode, a_2 initializer) {
        return LazyKt.lazy(mode, initializer::a);
    }

    public static Lazy b(a_2 initializer) {
        return LazyKt.lazy(initializer::a);
    }
}
