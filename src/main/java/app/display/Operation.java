/*
 * Declares one suspend operation that reports its outcome as a Kotlin Result of Unit.
 */
package app.display;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Operation {
    Object perform(Continuation<? super Result<Unit>> continuation);
}
