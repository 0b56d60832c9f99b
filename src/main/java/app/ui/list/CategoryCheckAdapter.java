/*
 * Backs an AdapterView of CategoryState rows with checkboxes and edits the states in the caller's
 * list in place. getView fills each row and wires clicks on the checkbox or the label to
 * toggleItem. toggleItem flips selected, syncs the checkbox and passes the whole list to
 * onItemChecked.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatCheckBox;

import binding.CategoryCheckItemBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CategoryCheckAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * This is the caller's list, not a copy, so toggles change its elements and the caller sees
     * the changes.
     */
    private final List states;
    private final Function1 onItemChecked;


    public CategoryCheckAdapter(Context context, List listStates, Function1 onItemChecked) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listStates, "listStates");
        Intrinsics.checkNotNullParameter(onItemChecked, "onItemChecked");
        this.states = listStates;
        this.onItemChecked = onItemChecked;
        LayoutInflater it = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(it, "from(...)");
        this.inflater = it;
    }

    /**
     * The checkbox and label handlers do the same thing, so a tap on either one toggles the row.
     */
    private static final void onCheckBoxClicked(CategoryCheckAdapter categoryCheckAdapter, int i, CategoryCheckItemBinding categoryCheckItemBinding, View view) {
        AppCompatCheckBox checkbox = categoryCheckItemBinding.checkbox;
        Intrinsics.checkNotNullExpressionValue(checkbox, "checkbox");
        categoryCheckAdapter.toggleItem(i, checkbox);
    }

    private static final void onLabelClicked(CategoryCheckAdapter categoryCheckAdapter, int i, CategoryCheckItemBinding categoryCheckItemBinding, View view) {
        AppCompatCheckBox checkbox = categoryCheckItemBinding.checkbox;
        Intrinsics.checkNotNullExpressionValue(checkbox, "checkbox");
        categoryCheckAdapter.toggleItem(i, checkbox);
    }

    /**
     * Flips selected, then sets the checkbox from the new state so the view matches, then passes
     * the whole list. For example, a row at false becomes true and the callback receives all
     * states.
     */
    private final void toggleItem(int index, CheckBox cb) {
        ((CategoryState) this.states.get(index)).setSelected(!((CategoryState) this.states.get(index)).isSelected());
        cb.setChecked(((CategoryState) this.states.get(index)).isSelected());
        this.onItemChecked.invoke(this.states);
    }

    @Override
    public int getCount() {
        return this.states.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the whole list for any index i, not the element for that row.
        return this.states;
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryCheckItemBinding categoryCheckItemBinding;
        View v;
        // A reused view is rebound with bind(convertView); the tag set when the view was created
        // is not read back here.
        if (convertView == null) {
            categoryCheckItemBinding = CategoryCheckItemBinding.inflate(this.inflater, parent, false);
            v = categoryCheckItemBinding.getRoot();
            v.setTag(categoryCheckItemBinding);
        } else {
            categoryCheckItemBinding = CategoryCheckItemBinding.bind(convertView);
            v = convertView;
        }
        CategoryCheckItemBinding binding = categoryCheckItemBinding;
        binding.label.setText(((CategoryState) this.states.get(position)).getTitle());
        binding.checkbox.setChecked(((CategoryState) this.states.get(position)).isSelected());
        // The first row shows no checkbox and cannot be toggled
        if (position == 0) {
            // 4 is View.INVISIBLE, so the checkbox is hidden but keeps its layout space; the 0
            // below is VISIBLE.
            binding.checkbox.setVisibility(4);
            // Listeners are cleared because a reused view from another row may still carry them.
            binding.checkbox.setOnClickListener(null);
            binding.label.setOnClickListener(null);
        } else {
            binding.checkbox.setVisibility(0);
            // The lambdas capture this row's position and binding, and they are replaced each time
            // getView runs for the view.
            binding.checkbox.setOnClickListener(view -> {
                onCheckBoxClicked(CategoryCheckAdapter.this, position, binding, view);
            });
            binding.label.setOnClickListener(view -> {
                onLabelClicked(CategoryCheckAdapter.this, position, binding, view);
            });
        }
        return v;
    }
}
