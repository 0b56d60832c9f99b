/*
 * Mutable pair of a title and a selection flag used by the category list adapters, with value
 * equality over both fields.
 */
package app.ui.list;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryState {
    private boolean selected;
    private String title;

    public CategoryState(String title, boolean selected) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.selected = selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Equality covers both title and selected, so flipping selected changes both equals and
     * hashCode. A state held in a hash set should not be toggled while it is there.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CategoryState)) {
            return false;
        }
        CategoryState that = (CategoryState) other;
        if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }
        if (this.selected != that.selected) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, title "A" (hash 65) with selected true gives 65 * 31 + 1231 = 3246; with
        // false it gives 65 * 31 + 1237 = 3252.
        return (this.title.hashCode() * 31) + Boolean.hashCode(this.selected);
    }

    @Override
    public String toString() {
        return "CategoryAdapterState(title=" + this.title + ", selected=" + this.selected + ")";
    }
}
