// kotlin.jvm.internal.Lambda under its shortened name: hands on to kotlin-stdlib.
package c6;

import kotlin.jvm.internal.Lambda;

public abstract class t_2 extends Lambda {
    public t_2(int arity) {
        super(arity);
    }
}
