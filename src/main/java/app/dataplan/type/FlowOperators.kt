/*
 * Adds a map operator for StateFlow that keeps the result a StateFlow by wrapping it in
 * DerivedState.
 */
package app.dataplan.type

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

fun <T, R> StateFlow<T>.map(
        transform: (T) -> R
         ): StateFlow<R>
{
  // Reading value applies transform to the source's current value each time, and collecting
  // transforms every value the source emits, so transform runs on both paths.
  return DerivedState({ transform(this@map.value) }, object : Flow<R>
  {
    override suspend fun collect(collector: FlowCollector<R>)
    {
      this@map.collect(object : FlowCollector<T>
                       {
                         override suspend fun emit(value: T)
                         {
                           collector.emit(transform(value))
                         }
                       })
    }
  })
}
