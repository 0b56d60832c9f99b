// kotlin.collections.SetsKt under its shortened name: hands on to kotlin-stdlib.
package O5;

import java.util.TreeSet;
import kotlin.collections.SetsKt;

public final class Q {
    private Q() {
    }

    @SafeVarargs
    public static <T> TreeSet<T> d(T... elements) {
        return SetsKt.sortedSetOf(elements);
    }
}
