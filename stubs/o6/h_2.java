// kotlinx.coroutines.flow.FlowKt under its shortened name: hands on to kotlinx-coroutines.
package o6;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class h_2 {
    private h_2() {
    }

    public static <T> StateFlow<T> b(MutableStateFlow<T> flow) {
        return FlowKt.asStateFlow(flow);
    }

    public static <T> SharedFlow<T> l(MutableSharedFlow<T> flow) {
        return FlowKt.asSharedFlow(flow);
    }
}
