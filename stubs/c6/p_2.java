// kotlin.jvm.internal.FunctionReferenceImpl under its shortened name; b is the bound receiver.
package c6;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class p_2 extends FunctionReferenceImpl {
    protected final Object b;

    public p_2(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
        this.b = receiver;
    }
}
