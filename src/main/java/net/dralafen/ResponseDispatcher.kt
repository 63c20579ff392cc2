/*
 * Calls a target's @Subscribe methods by reflection, picking the one whose first parameter type
 * equals the response's class; the table is built once at construction.
 */
package net.dralafen

import android.util.Log
import java.lang.reflect.Method

internal class ResponseDispatcher(private val target: Any) {
    private val handlersByType = HashMap<Class<*>, Method>()

    init {
        // Walks up the class hierarchy; a handler declared lower in the hierarchy wins for its parameter type
        var c: Class<*>? = target.javaClass
        while (c != null) {
            for (method in c.declaredMethods) {
                method.getAnnotation(Subscribe::class.java) ?: continue
                // Keys each handler by its first parameter type, so an annotated method needs at
                // least one parameter.
                method.parameterTypes[0].also { if (!handlersByType.containsKey(it)) handlersByType[it] = method }
            }
            c = c.superclass
        }
    }

    fun dispatch(response: Any) {
        Log.e("SHNetworkCache a", handlersByType.toString())
        Log.e("SHNetworkCache b", response.javaClass.toString())
        if (Log.isLoggable("SHNetworkCache", Log.VERBOSE)) {
            Log.e("SHNetworkCache c", response.toString())
            Log.e("SHNetworkCache d", target.toString())
        }
        // Lookup uses the exact runtime class, so a response whose class has no handler, including
        // a subclass of a handled type, makes the non-null assertion throw.
        handlersByType[response.javaClass]!!.invoke(target, response)
    }

}
