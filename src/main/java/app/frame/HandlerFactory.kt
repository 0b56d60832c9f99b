/*
 * Builds Handlers that can be asynchronous, so their messages are not held back by the looper's
 * synchronization barriers, and exposes one such handler for the main looper. mainHandler is null
 * if creating it throws.
 */
package app.frame

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    @JvmField
    val mainHandler: HandlerWrapper? = runCatching {
        DefaultHandlerWrapper(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    @JvmStatic
    @SuppressLint("DiscouragedPrivateApi")
    fun createHandler(
        looper: Looper,
        isAsync: Boolean
    ): Handler {
        // API 28 and later call createAsync; older versions try the hidden (Looper, Callback,
        // Boolean) constructor and fall back to a plain synchronous handler only on
        // NoSuchMethodException, so other reflection errors propagate to the caller.
        return when {
            isAsync && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                // Handler.createAsync is looked up reflectively
                Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler

            }

            isAsync -> {
                try {
                    Handler::class.java
                        .getDeclaredConstructor(Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType)
                        .newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    // The hidden async constructor is missing, fall back to a plain handler
                    Handler(looper)
                }
            }

            else -> Handler(looper)
        }
    }
}
