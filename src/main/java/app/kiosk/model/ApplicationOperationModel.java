/*
 * Immutable record of one download, install or remove operation on a package, with an optional
 * error message. Equality, hash and text form cover all three fields.
 */
package app.kiosk.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApplicationOperationModel {
    /**
     * Null when no error is recorded; it is the only field the constructor lets be null.
     */
    private final String error;
    private final String packageName;
    private final OperationType type;

    public enum OperationType {
        Download,
        Install,
        Remove;

        /**
         * Kotlin's enum entries list, built once from values().
         */
        private static final EnumEntries<OperationType> entries = EnumEntriesKt.enumEntries(values());
    }

    public ApplicationOperationModel(String packageName, OperationType type, String error) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(type, "type");
        this.packageName = packageName;
        this.type = type;
        this.error = error;
    }

    public final String getError() {
        return this.error;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final OperationType getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApplicationOperationModel)) {
            return false;
        }
        ApplicationOperationModel applicationOperationModel = (ApplicationOperationModel) other;
        // Package name and type must match before the nullable error is compared; two null errors
        // count as equal.
        if (Intrinsics.areEqual(this.packageName, applicationOperationModel.packageName) && this.type == applicationOperationModel.type) {
            return Intrinsics.areEqual(this.error, applicationOperationModel.error);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The result is (packageName.hashCode() * 31 + type.hashCode()) * 31, and a null error
        // then adds 0.
        int result = ((this.packageName.hashCode() * 31) + this.type.hashCode()) * 31;
        String error = this.error;
        return result + (error == null ? 0 : error.hashCode());
    }

    @Override
    public String toString() {
        String packageName = this.packageName;
        OperationType operationType = this.type;
        String error = this.error;
        return "ApplicationOperationModel(packageName=" + packageName + ", type=" + operationType + ", error=" + error + ")";
    }

    /**
     * Kotlin default-argument constructor. Bit 4 of mask replaces error with null, so mask 4
     * yields an operation with no error whatever error was passed; other mask bits have no effect
     * here.
     */
    public ApplicationOperationModel(String packageName, OperationType operationType, String error, int mask, DefaultConstructorMarker marker) {
        this(packageName, operationType, (mask & 4) != 0 ? null : error);
    }
}
