/*
 * Declares a single kiosk relaunch action, called as a Kotlin suspend function.
 */
package app.display;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface KioskRelaunchTask {
    Object run(Continuation<? super Unit> continuation);
}
