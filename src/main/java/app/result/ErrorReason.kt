package app.result

import app.core.Message

/** Why a vendor's security call did not run: the platform lacks it, or the vendor's version is too old. */
sealed class ErrorReason(private val message: Message) : Failure {
    override fun getMessage(): Message = message

    class Unavailable(message: Message) : ErrorReason(message)

    class Unsupported(message: Message) : ErrorReason(message)
}
