package messaging

/** Hands a message (its string id and value) on to the parts of the app that listen for it. */
interface MessageBus {
    /**
     * value cannot be null; Kotlin callers are refused at compile time.
     */
    fun publish(messageId: Int, value: Any)
}
