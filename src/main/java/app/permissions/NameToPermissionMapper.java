/*
 * Wraps PermissionNameParser's toPermission as a one-argument Kotlin function reference, so
 * callers can keep it as a KFunction and call it through Function1.invoke to turn a name string
 * into a Permission.
 */
package app.permissions;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

import com.midevan.clientmdm.domain.enums.Permission;

import mapper.PermissionNameParser;

final class NameToPermissionMapper extends FunctionReferenceImpl implements Function1 {
    NameToPermissionMapper(Object receiver) {
        super(1, receiver, PermissionNameParser.class, "convert", "convert(Ljava/lang/String;)Lcom/midevan/clientmdm/domain/enums/Permission;", 0);
    }

    public final Permission convert(String p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return ((PermissionNameParser) this.receiver).toPermission(p0);
    }

    @Override
    public Object invoke(Object p0) {
        // Casts without checking, so a non-String argument throws ClassCastException.
        return convert((String) p0);
    }
}
