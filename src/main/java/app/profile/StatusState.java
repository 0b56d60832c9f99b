/*
 * Mutable holder for a list of items and a status message, both non-null and starting empty.
 * setItems keeps the caller's list itself rather than a copy, so later changes to that list show
 * through getItems.
 */
package app.profile;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class StatusState {
    public static final Companion Companion = new Companion(null);
    private List items = new ArrayList();
    private String statusMessage = "";

    public final List getItems() {
        return this.items;
    }

    public final String getStatusMessage() {
        return this.statusMessage;
    }

    public final void setItems(List list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.items = list;
    }

    public final void setStatusMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.statusMessage = str;
    }

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
