package app.events

/** A clickmix was found still generating; its list reloads. */
class TellanixGeneratingEvent
