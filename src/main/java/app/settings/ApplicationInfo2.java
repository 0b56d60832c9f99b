/*
 * Value object for an application's name, identifier and file path, all non-null strings. The
 * constructor and setters reject null, equals compares all three fields, and hashCode combines
 * them in the same order. The mask constructor puts empty strings in place of omitted arguments.
 */
package app.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApplicationInfo2 {
    private String applicationName;

    private String identifier;

    private String filePath;

    public ApplicationInfo2(String applicationName, String identifier, String filePath) {
        // Each check throws on null before any field is assigned, so a failing call assigns
        // nothing.
        Intrinsics.checkNotNullParameter(applicationName, "applicationName");
        Intrinsics.checkNotNullParameter(identifier, "identifier");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        this.applicationName = applicationName;
        this.identifier = identifier;
        this.filePath = filePath;
    }
    public final String getApplicationName() {
        return this.applicationName;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final void setApplicationName(String value) {
        // Setters follow the same non-null rule as the constructor; setIdentifier below does too.
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.applicationName = value;
    }

    public final void setFilePath(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.filePath = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        else if (!(other instanceof ApplicationInfo2)) return false;
        else {
            ApplicationInfo2 that = (ApplicationInfo2) other;
            // Fields are compared in order, and the first difference returns false.
            if (!Intrinsics.areEqual(this.applicationName, that.applicationName)) return false;
            else if (!Intrinsics.areEqual(this.identifier, that.identifier)) return false;
            else return Intrinsics.areEqual(this.filePath, that.filePath);
        }
    }

    public final void setIdentifier(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.identifier = value;
    }

    @Override
    public int hashCode() {
        // Base-31 polynomial: ("a","b","c") gives ("a".hashCode()*31 + "b".hashCode())*31 +
        // "c".hashCode(). Three empty strings hash to 0.
        return (this.applicationName.hashCode() * 31 + this.identifier.hashCode()) * 31 + this.filePath.hashCode();
    }

    @Override
    public String toString() {
        return "Application(applicationName=" + this.applicationName + ", identifier=" + this.identifier + ", filePath=" + this.filePath + ')';
    }

    // Defaults: each bit of mask replaces the matching argument with "".
    public ApplicationInfo2(String applicationName, String identifier, String filePath, int mask, DefaultConstructorMarker marker) {
        // e.g. mask 5 sets applicationName and filePath to "" and keeps identifier. A null
        // argument gets through only where its bit is set; otherwise the main constructor rejects
        // it.
        this((mask & 1) != 0 ? "" : applicationName, (mask & 2) != 0 ? "" : identifier, (mask & 4) != 0 ? "" : filePath);
    }

}
