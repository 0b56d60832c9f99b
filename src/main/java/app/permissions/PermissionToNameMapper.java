/*
 * Wraps PermissionNameMapper's toPermissionName as a one-argument Kotlin function reference, so
 * callers can keep it as a KFunction and call it through Function1.invoke to turn a Permission
 * into its name string.
 */
package app.permissions;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

import com.midevan.clientmdm.domain.enums.Permission;

import mapper.PermissionNameMapper;

final class PermissionToNameMapper extends FunctionReferenceImpl implements Function1 {
    PermissionToNameMapper(Object receiver) {
        super(1, receiver, PermissionNameMapper.class, "convert", "convert(Lcom/midevan/clientmdm/domain/enums/Permission;)Ljava/lang/String;", 0);
    }

    public final String convert(Permission p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return ((PermissionNameMapper) this.receiver).toPermissionName(p0);
    }

    @Override
    public Object invoke(Object p0) {
        // Casts without checking, so a non-Permission argument throws ClassCastException.
        return convert((Permission) p0);
    }
}
