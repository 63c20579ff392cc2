/*
 * Adds a suppressed exception through the platform, skipping the case where an exception would
 * suppress itself.
 */
package runtime

import platform.PlatformSupport

public inline fun Throwable.addSuppressedException(exception: Throwable) {
    if (this !== exception) PlatformSupport.implementation.addSuppressed(this, exception)
}
