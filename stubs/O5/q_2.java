// kotlin.collections.CollectionsKt under its shortened name: hands on to kotlin-stdlib (h0 is joinToString with default mask).
package O5;

import b6.l_2;
import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class q_2 {
    private q_2() {
    }

    public static <T> List<T> d(T element) {
        return CollectionsKt.listOf(element);
    }

    public static <T> List<T> i() {
        return CollectionsKt.emptyList();
    }

    public static <T> List<T> W(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static <T> String h0(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, l_2 transform, int mask, Object marker) {
        return CollectionsKt.joinToString(iterable,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 || transform == null ? null : item -> (CharSequence) transform.c(item));
    }

    public static int[] A0(Collection<Integer> collection) {
        return CollectionsKt.toIntArray(collection);
    }

    public static <T> List<T> E0(Collection<? extends T> collection) {
        return CollectionsKt.toMutableList(collection);
    }
}
