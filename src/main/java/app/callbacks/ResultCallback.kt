/*
 * Lets one object serve as a completion listener, a listener action, a result callback and a
 * throwing consumer, each forwarding target, argument or its input to a fixed method. onError,
 * invoke and accept ignore kind and always cast target and argument the same way.
 */
package app.callbacks

import app.events.ListenerAction
import app.function.ThrowingConsumer
import app.async.NetworkReachability
import app.results.TaskResult
import app.settings.SdkInfo
import app.tasks.TaskCompletion
import app.view.Completion
import com.pushwoosh.GDPRManager
import com.pushwoosh.function.Callback
import com.pushwoosh.function.Result
import com.pushwoosh.repository.RegistrationPrefs

// One class serving several callback shapes; `kind` selects the target of process().
class ResultCallback(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int
) : Completion.Listener, ListenerAction<Any?>, Callback<Any?, Exception>, ThrowingConsumer<Any?> {

    override fun onError(e: Exception?) {
        val completion = target as TaskCompletion
        val value = argument as TaskResult
        val level = SdkInfo.level
        // A non-null error wins; otherwise the result held in argument completes the task, so
        // exactly one of the two setters runs.
        if (e != null) {
            completion.setError(e)
        } else {
            completion.setResult(value)
        }
    }

    override fun invoke(listener: Any?) {
        (listener as EventListener).onEvent()
    }

    override fun accept(value: Any?) {
        NetworkReachability.checkReachability(
            target as kotlin.jvm.internal.v_2,
            argument as kotlin.jvm.internal.w,
            value as Long?
        )
    }

    override fun process(result: Result<Any?, Exception>) {
        when (kind) {
            2 -> GDPRManager.a(target as GDPRManager, argument as Callback<Any?, Exception>, result)
            3 -> com.pushwoosh.inapp.j.c_2.c(
                target as com.pushwoosh.inapp.j.c_2,
                argument as Callback<Any?, Exception>,
                result
            )
            // Any kind other than 2, 3 or 4, including 0 and 1, falls through to the r_2 call
            // below.
            4 -> com.pushwoosh.repository.d_2.b(target as RegistrationPrefs, argument as String, result)
            else -> com.pushwoosh.repository.r_2.a(target as com.pushwoosh.repository.r_2, argument as List<*>, result)
        }
    }
}
