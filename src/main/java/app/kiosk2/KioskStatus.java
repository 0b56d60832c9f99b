/*
 * Mutable status holder whose title and description start empty; their setters throw on null
 * through Kotlin's Intrinsics check, so the getters never return null. The int code starts at zero
 * and is stored unchecked. active and locked start false and use get-prefixed getters instead of
 * is-prefixed ones.
 */
package app.kiosk2;

import kotlin.jvm.internal.Intrinsics;

public final class KioskStatus {

    private String title = "";
    private String description = "";
    private int code;
    private boolean active;
    private boolean locked;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final boolean getActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean getLocked() {
        return locked;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }
}
