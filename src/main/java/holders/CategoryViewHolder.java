/*
 * Shows one category as a Button row and passes taps to the callback with that CategoryState.
 * Instances come only from Companion.create, which inflates category_item.
 */
package holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.CategoryState;

import com.midevan.clientmdm.R;

import kotlin.jvm.functions.Function1;

/**
 * A selected category shown as a button; tapping it hands the category to the callback, which removes the filter.
 */
public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion2 = new Companion();
    private final Function1 onButtonClicked;

    private CategoryViewHolder(Button button, Function1 onButtonClicked) {
        super(button);
        this.onButtonClicked = onButtonClicked;
    }

    public void bind(CategoryState item) {
        ((Button) itemView).setText(item.getTitle());
        // The listener captures this item, so a recycled holder reports the category it was last
        // bound to.
        itemView.setOnClickListener(view -> onButtonClicked.invoke(item));
    }

    public static final class Companion {
        private Companion() {
        }

        public CategoryViewHolder create(ViewGroup parent, Function1 onButtonClicked) {
            // The layout's root must itself be a Button because the inflated view is cast to one;
            // passing false leaves attaching the row to the RecyclerView.
            Button button = (Button) LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
            return new CategoryViewHolder(button, onButtonClicked);
        }
    }
}
