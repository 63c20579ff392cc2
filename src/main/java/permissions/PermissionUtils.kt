package permissions

import android.content.Context

/** The settings screen's name for [hasPermission]. */
object PermissionUtils {
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean = permissions.hasPermission(context, permission)
}
