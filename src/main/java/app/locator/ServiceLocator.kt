package app.locator

import android.content.Context
import componentholder.ComponentResolver
import dagger.hilt.internal.GeneratedComponentManager

/** Gives code that is not injected the application's component, or one of its entry points. */
object ServiceLocator {
    /**
     * The cast throws ClassCastException unless the application class is a Hilt-generated
     * component manager.
     */
    @JvmStatic
    fun get(context: Context): Any =
        (context.applicationContext as GeneratedComponentManager<*>).generatedComponent()

    /**
     * Resolves through applicationContext, so an activity context still gets the application-wide
     * component.
     */
    @JvmStatic
    operator fun <T> get(context: Context, entryPoint: Class<T>): T =
        ComponentResolver.getComponent(context.applicationContext, entryPoint)
}
