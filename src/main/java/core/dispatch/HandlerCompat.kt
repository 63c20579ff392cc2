/*
 * Creates Handlers on a Looper, asynchronous on request: API 28 and later call the static
 * Handler.createAsync by reflection, older releases use the hidden constructor taking Looper,
 * Callback and boolean, and a plain Handler is returned if that constructor is missing. The
 * main-thread dispatcher is built once from an async main-looper Handler.
 */
@file:JvmName("HandlerCompat")

package core.dispatch

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

@Volatile
private var choreographer: Choreographer? = null

/**
 * runCatching turns any reflection or construction failure into a null dispatcher instead of an
 * exception while the file's properties are initialized.
 */
private val mainDispatcher: MainDispatcherBase? = runCatching {
    HandlerDispatcher(Looper.getMainLooper().createAsync(true))
}.getOrNull()

@SuppressLint("PrivateApi")
fun Looper.createAsync(async: Boolean): Handler {
    return if (async) {
        if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            ).invoke(null, this) as Handler
        } else {
            // Falls back to a plain Handler when the async constructor is unavailable
            val constructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (ignored: NoSuchMethodException) {
                return Handler(this)
            }

            constructor.newInstance(this, null, true)
        }
    } else {
        Handler(this)
    }
}
