// kotlin.jvm.internal.Reflection under its shortened name: hands on to kotlin-stdlib.
package c6;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class H_2 {
    private H_2() {
    }

    public static KClass b(Class javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }
}
