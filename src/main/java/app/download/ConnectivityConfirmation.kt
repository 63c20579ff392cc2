package app.download

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** Confirms the connection that the connectivity checks let through. */
object ConnectivityConfirmation : SingleOnSubscribe<Boolean> {
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        emitter.onSuccess(true)
    }
}
