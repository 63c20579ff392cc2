package app.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app's event bus: every event posted reaches the observers of its class.
 */
object EventBus2 {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    fun <T> observe(eventClass: Class<T>): Observable<T> = subject.ofType(eventClass)
}
