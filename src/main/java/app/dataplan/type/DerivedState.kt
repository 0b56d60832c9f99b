/*
 * Presents a StateFlow whose value is computed on each read by the supplied function, while
 * collecting runs the supplied flow with consecutive duplicates dropped.
 */
package app.dataplan.type

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

class DerivedState<T>(
    private val valueSource: () -> T,
    private val flow: Flow<T>,
) : StateFlow<T> {
    override val value: T
        get() = valueSource.invoke()

    override val replayCache: List<T>
        get() = listOf(value)

    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        coroutineScope {
            // The StateFlow lives in the collector's own scope, so every collector gets a separate
            // upstream collection, which ends when that collector is cancelled.
            val stateFlow = flow.distinctUntilChanged()
                .stateIn(this)
            stateFlow.collect(collector)
        }
    }
}
