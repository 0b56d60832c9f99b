// kotlin.coroutines.intrinsics.IntrinsicsKt under its shortened name: e is COROUTINE_SUSPENDED.
package S5;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class b_2 {
    private b_2() {
    }

    public static Object e() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
