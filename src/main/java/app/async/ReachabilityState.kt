package app.async

enum class ReachabilityState { Pending, Reachable, Unreachable }
