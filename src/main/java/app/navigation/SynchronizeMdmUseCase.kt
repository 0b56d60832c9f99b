package app.navigation

import android.content.Context
import app.helper.MdmMessageHandler
import messages.PoolingMessage

/**
 * Contacts the MDM server now, as the polling does, so that pending commands come at once.
 */
class SynchronizeMdmUseCase(private val context: Context) {
    /**
     * Sends one polling message now, outside the regular polling schedule.
     */
    operator fun invoke() = MdmMessageHandler.startSending(context, PoolingMessage(context))
}
