package app.events

/** Posted on the bus when the server has taken a device sync change; album screens refresh. */
class PlayerToggleEvent
