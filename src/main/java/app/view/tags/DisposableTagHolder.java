/*
 * Per-view holder that ViewDisposer attaches as a view tag and asks to dispose. While its list is
 * empty, as it starts out, dispose returns without doing anything.
 */
package app.view.tags;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

final class DisposableTagHolder {
    private final ArrayList disposables = new ArrayList();

    public DisposableTagHolder() {
    }

    public final void dispose() {
        int lastIndex = CollectionsKt.getLastIndex(this.disposables);
        if (-1 < lastIndex) {
            // any stored entry ends in a NullPointerException here
            this.disposables.get(lastIndex);
            throw null;
        }
    }
}
