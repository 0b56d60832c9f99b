/*
 * Returns the ViewModel stored under a key, or creates one through the factory and stores it when
 * the key holds no instance of the requested class.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass

class ViewModelResolver(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val extras: CreationExtras,
) {
    fun <T : ViewModel> getViewModel(
        modelClass: KClass<T>,
        key: String = ViewModelProvider.defaultKey(modelClass),
    ): T {
        val cachedViewModel = store[key] as? T
        // A stored object of another class under the same key fails this check and is replaced by
        // the newly created instance.
        if (cachedViewModel != null && modelClass.isInstance(cachedViewModel)) {
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(cachedViewModel)
            }
            return cachedViewModel
        }

        // A copy of the base extras carries the key, so the shared extras object is left
        // unchanged.
        val creationExtras = MutableCreationExtras(extras).apply {
            set(ViewModelProvider.VIEW_MODEL_KEY, key)
        }

        return createViewModel(factory, modelClass, creationExtras).also { store.put(key, it) }
    }
}
