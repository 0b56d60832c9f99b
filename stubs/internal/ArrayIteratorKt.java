// kotlin.jvm.internal.ArrayIteratorKt under package internal: hands on to kotlin-stdlib.
package internal;

import java.util.Iterator;

public final class ArrayIteratorKt {
    private ArrayIteratorKt() {
    }

    public static <T> Iterator<T> iterator(T[] array) {
        return kotlin.jvm.internal.ArrayIteratorKt.iterator(array);
    }
}
