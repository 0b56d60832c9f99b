// X0.i_2 stands for androidx.room.util.RelationUtil: a is recursiveFetchLongSparseArray.
package X0;

import androidx.collection.LongSparseArray;
import androidx.room.util.RelationUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class i_2 {
    private i_2() {
    }

    public static <V> void a(LongSparseArray<V> map, boolean isRelationCollection,
            Function1<? super LongSparseArray<V>, Unit> fetchBlock) {
        RelationUtil.recursiveFetchLongSparseArray(map, isRelationCollection, fetchBlock);
    }
}
