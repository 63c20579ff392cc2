package app.album

/** Asks the top-level categories page to load again from its first page. */
class StateEvent
