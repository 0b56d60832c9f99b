/*
 * Fills a catalogue list row from a CatalogModel. It keeps that model until unbind, so callers can
 * read through getModel which item the row shows.
 */
package holders;

import androidx.recyclerview.widget.RecyclerView;

import binding.CatalogItemBinding;

import com.midevan.clientmdm.R;
import com.midevan.clientmdm.domain.models.CatalogModel;

import kotlin.jvm.functions.Function1;

/**
 * A catalogue row: the application's name, its version and an action, Open when the catalogue's version is the
 * installed one, Install otherwise; the icon opens the application's details.
 */
public final class CatalogViewHolder extends RecyclerView.ViewHolder {
    private final CatalogItemBinding binding;
    private final Function1 itemClickCallback;
    private CatalogModel model;

    public CatalogViewHolder(CatalogItemBinding binding, Function1 itemClickCallback) {
        super(binding.getRoot());
        this.binding = binding;
        this.itemClickCallback = itemClickCallback;
    }

    public CatalogModel getModel() {
        return model;
    }

    public void bind(CatalogModel model) {
        this.model = model;
        binding.titleView.setText(model.getName());
        binding.subtitleView.setText(itemView.getContext().getString(R.string.version, model.getVersion()));
        binding.iconView.setImageResource(R.drawable.default_phone);
        // Open only when the item is installed and the catalogue version equals the installed one;
        // for example, 2.1 installed against a catalogue 2.2 shows Install.
        boolean current = model.isInstalled() && model.getVersion().equals(model.getInstalledVersion());
        binding.actionButton.setText(current ? R.string.catalog_item_open : R.string.catalog_item_install);
        // The button stays disabled while the model reports that the item is being modified.
        binding.actionButton.setEnabled(!model.isBeingModified());
        // The listener captures this model, so each rebind replaces the item the icon reports.
        binding.iconView.setOnClickListener(view -> itemClickCallback.invoke(model));
    }

    public void unbind() {
        model = null;
    }
}
