// O0.M_2 stands for androidx.paging.PagingDataAdapter; its constructor takes Kotlin's default-argument mask (bit 2: main dispatcher, bit 4: worker dispatcher).
package O0;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.Dispatchers;

public abstract class M_2<T, VH extends RecyclerView.ViewHolder> extends PagingDataAdapter<T, VH> {
    public M_2(DiffUtil.ItemCallback<T> diffCallback, CoroutineContext mainDispatcher, CoroutineContext workerDispatcher,
            int mask, DefaultConstructorMarker marker) {
        super(diffCallback, (mask & 2) != 0 ? Dispatchers.getMain() : mainDispatcher,
                (mask & 4) != 0 ? Dispatchers.getDefault() : workerDispatcher);
    }
}
