/*
 * Displays a list of CategoryState items using ListAdapter diffing and wires each row's button to
 * one callback. onCreateViewHolder gets each holder from the view holder's factory along with the
 * callback, and bindItem hands each item to its holder.
 */
package app.ui.list;

import holders.CategoryViewHolder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryAdapter extends ListAdapter {
    public static final CategoryAdapterCompanion Companion = new CategoryAdapterCompanion(null);
    private Function1 onButtonClicked;
    /**
     * Items match only when CategoryState.equals holds, and that compares both title and selected.
     * For example, ("News", false) and ("News", true) are different items, and any equal pair
     * always passes the title-only contents check.
     */
    private static final DiffUtil.ItemCallback diffCallback = new DiffUtil.ItemCallback() {
        public boolean areItemsSame(CategoryState oldItem, CategoryState newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(final Object p0, final Object p1) {
            return this.areItemsSame((CategoryState) p0, (CategoryState) p1);
        }

        public boolean areContentsSame(CategoryState oldItem, CategoryState newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle());
        }

        @Override
        public boolean areContentsTheSame(final Object p0, final Object p1) {
            return this.areContentsSame((CategoryState) p0, (CategoryState) p1);
        }
    };

    /**
     * The callback takes a CategoryState and is handed to every holder created.
     */
    public CategoryAdapter(Function1<? super CategoryState, kotlin.Unit> onButtonClicked) {
        // ListAdapter compares each submitted list with diffCallback on a background thread.
        super(CategoryAdapter.diffCallback);
        Intrinsics.checkNotNullParameter(onButtonClicked, "onButtonClicked");
        this.onButtonClicked = onButtonClicked;
    }

    public void bindItem(CategoryViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = getItem(position);
        // Throws NullPointerException if the list holds a null at this position.
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        holder.bind((CategoryState) item);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return CategoryViewHolder.Companion2.create(parent, this.onButtonClicked);
    }

    /**
     * Holds no members.
     */
    public final static class CategoryAdapterCompanion {
        private CategoryAdapterCompanion() {
        }

        public CategoryAdapterCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * The framework override casts the holder, so only holders from onCreateViewHolder are
     * expected here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CategoryViewHolder) holder, position);
    }
}
