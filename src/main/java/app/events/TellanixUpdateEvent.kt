package app.events

/** Posted on the bus when a clickmix starts generating again; the clickmix list restarts its status poll. */
class TellanixUpdateEvent
