// kotlin.LazyThreadSafetyMode under its shortened name: the mode the code names, from kotlin-stdlib.
package N5;

import kotlin.LazyThreadSafetyMode;

public final class l_2 {
    public static final LazyThreadSafetyMode NONE = LazyThreadSafetyMode.NONE;

    private l_2() {
    }
}
