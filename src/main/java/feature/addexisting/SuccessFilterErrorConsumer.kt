package feature.addexisting

import events.PlaylistEntity

/**
 * One type serves as the lifecycle filter and as the stream's error handler. Both instances behave
 * the same.
 */
class SuccessFilterErrorConsumer : B7.g_2<Pair<PlaylistEntity, Boolean>>,
    B7.d_2<Throwable> {
    public override fun f(t: Pair<PlaylistEntity, Boolean>): Boolean {
        return t.second
    }

    public override fun b(throwable: Throwable) {
        // errors are ignored
    }

    companion object {
        val successInstance: SuccessFilterErrorConsumer = SuccessFilterErrorConsumer()
        val errorInstance: SuccessFilterErrorConsumer = SuccessFilterErrorConsumer()
    }
}
