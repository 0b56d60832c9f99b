/*
 * Shows paged CatalogModel rows in a RecyclerView and forwards taps to two callbacks supplied by
 * the caller. Paging supplies the items, diffCallback decides what changed, onCreateViewHolder
 * inflates a row binding, and bindItem fills the holder and attaches click listeners. At click
 * time the model is read back from the holder rather than from the adapter, so each callback gets
 * whatever model is bound at that moment. Recycling unbinds the holder before handing it back to
 * the base class.
 */
package app.ui.list;

import holders.CatalogViewHolder;

import androidx.paging.PagingDataAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import binding.CatalogItemBinding;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.midevan.clientmdm.domain.models.CatalogModel;

public final class CatalogAdapter extends PagingDataAdapter<CatalogModel, CatalogViewHolder> {
    public static final CatalogAdapterCompanion Companion = new CatalogAdapterCompanion(null);
    private Function1 buttonClickCallback;
    private Function1 itemClickCallback;
    /**
     * Two entries count as the same item only when CatalogModel.equals holds. Only then are
     * contents compared, and that comparison looks at id alone.
     */
    private static final DiffUtil.ItemCallback diffCallback = new DiffUtil.ItemCallback() {
        public boolean areItemsSame(CatalogModel oldItem, CatalogModel newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(final Object p0, final Object p1) {
            return this.areItemsSame((CatalogModel) p0, (CatalogModel) p1);
        }

        public boolean areContentsSame(CatalogModel oldItem, CatalogModel newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(final Object p0, final Object p1) {
            return this.areContentsSame((CatalogModel) p0, (CatalogModel) p1);
        }
    };

    public CatalogAdapter(Function1 onButtonClickCallback, Function1 onItemClickCallback) {
        // Diffing runs on the Default dispatcher, and results are applied on Main.
        super(CatalogAdapter.diffCallback, (CoroutineContext) Dispatchers.getMain(), (CoroutineContext) Dispatchers.getDefault());
        Intrinsics.checkNotNullParameter(onButtonClickCallback, "onButtonClickCallback");
        Intrinsics.checkNotNullParameter(onItemClickCallback, "onItemClickCallback");
        this.buttonClickCallback = onButtonClickCallback;
        this.itemClickCallback = onItemClickCallback;
    }

    public void bindItem(CatalogViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getItem may return null for a paging placeholder, and the holder receives it as is.
        holder.bind((CatalogModel) getItem(position));
        final CatalogViewHolder holder2 = holder;
        // Listeners are attached again on every bind, replacing those from the holder's previous
        // item. holder2 is captured here and read when the click happens.
        holder2.itemView.findViewById(2131296307).setOnClickListener(view -> {
            onActionClicked(CatalogAdapter.this, holder2, view);
        });
        CatalogViewHolder holder3 = holder;
        holder3.itemView.findViewById(2131296777).setOnClickListener(view -> {
            onRowClicked(CatalogAdapter.this, holder2, view);
        });
    }

    private static final void onActionClicked(CatalogAdapter catalogAdapter, CatalogViewHolder catalogViewHolder, View view) {
        Function1 callback = catalogAdapter.buttonClickCallback;
        CatalogModel model = catalogViewHolder.getModel();
        // Throws NullPointerException through checkNotNull if the holder has no model at click
        // time.
        Intrinsics.checkNotNull(model);
        callback.invoke(model);
    }

    /**
     * Same as onActionClicked, but routed to the row callback.
     */
    private static final void onRowClicked(CatalogAdapter catalogAdapter, CatalogViewHolder catalogViewHolder, View view) {
        Function1 callback = catalogAdapter.itemClickCallback;
        CatalogModel model = catalogViewHolder.getModel();
        Intrinsics.checkNotNull(model);
        callback.invoke(model);
    }

    @Override
    public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        CatalogItemBinding binding = (CatalogItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        Intrinsics.checkNotNull(binding);
        // The holder also receives the row callback, alongside the listener that bindItem
        // attaches.
        return new CatalogViewHolder(binding, this.itemClickCallback);
    }

    /**
     * Reached through the onViewRecycled override. It clears the holder's state before delegating
     * to RecyclerView's own handling.
     */
    public void recycleItem(CatalogViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.unbind();
        super.onViewRecycled(holder);
    }

    /**
     * Holds no members; the DefaultConstructorMarker constructor only delegates to the private
     * one.
     */
    public final static class CatalogAdapterCompanion {
        private CatalogAdapterCompanion() {
        }

        public CatalogAdapterCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * The framework overrides route these calls to bindItem and recycleItem.
     */
    @Override
    public void onBindViewHolder(CatalogViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onViewRecycled(CatalogViewHolder p0) {
        recycleItem(p0);
    }
}
