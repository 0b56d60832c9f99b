package settings

import kotlinx.coroutines.flow.StateFlow

/**
 * Where the raw kiosk configuration text is kept: its current value, the value as it changes,
 * and the way to replace it.
 */
abstract class SettingsStore {
    abstract suspend fun initialValue(): String

    /**
     * The flow always holds a value, so readers get the current text without waiting.
     */
    abstract fun stateFlow(): StateFlow<String>

    abstract suspend fun update(value: String)
}
