package util

/** This value limited to [min]..[max]. */
fun Float.clampFloat(min: Float, max: Float): Float = coerceIn(min, max)
