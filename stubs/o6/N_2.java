// kotlinx.coroutines.flow.StateFlowKt under its shortened name: hands on to kotlinx-coroutines.
package o6;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class N_2 {
    private N_2() {
    }

    public static <T> MutableStateFlow<T> a(T value) {
        return StateFlowKt.MutableStateFlow(value);
    }
}
