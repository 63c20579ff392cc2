package app.session

/**
 * Posted on the bus when the offline session has run out (live auth 21 days old or more).
 */
class SessionExpiredEvent
