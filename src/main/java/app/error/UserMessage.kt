package app.error

/**
 * A text for the user, posted on the bus by UserMessageHandler.
 */
class UserMessage(val message: String)
