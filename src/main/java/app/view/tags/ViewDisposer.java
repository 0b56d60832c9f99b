package app.view.tags;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import androidx.core.view.ViewGroupKt;
import androidx.core.view.ViewKt;

/**
 * Static helpers that reach each view's DisposableTagHolder through its view tags and dispose it.
 */
public abstract class ViewDisposer {
    private static final int holderKey = ViewTagIds.holderTagId;
    private static final int flagKey = ViewTagIds.flagTagId;

    public static final void disposeViewTree(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Every view yielded by ViewKt.getAllViews gets a holder created on demand, so views that
        // had no holder gain an empty one.
        Iterator it = ViewKt.getAllViews(view).iterator();
        while (it.hasNext()) {
            getOrCreateHolder((View) it.next()).dispose();
        }
    }

    /**
     * Creates the holder lazily and stores it under holderKey, so later calls on the same view
     * reuse the same instance.
     */
    private static final DisposableTagHolder getOrCreateHolder(View view) {
        int i = holderKey;
        DisposableTagHolder disposableTagHolder = (DisposableTagHolder) view.getTag(i);
        if (disposableTagHolder == null) {
            disposableTagHolder = new DisposableTagHolder();
            view.setTag(i, disposableTagHolder);
        }
        return disposableTagHolder;
    }

    public static final void setTagFlag(View view, boolean flag) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(flagKey, Boolean.valueOf(flag));
    }

    public static final void disposeChildren(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        // Only the views yielded by ViewGroupKt.getDescendants are visited; the ViewGroup's own
        // holder is not touched.
        Iterator it = ViewGroupKt.getDescendants(viewGroup).iterator();
        while (it.hasNext()) {
            getOrCreateHolder((View) it.next()).dispose();
        }
    }
}
