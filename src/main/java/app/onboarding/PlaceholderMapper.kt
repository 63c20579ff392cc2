package app.onboarding

import B7.e
import I7.h_2
import x7.f_2

object PlaceholderMapper : e<Long, f_2<Any>> {
    /**
     * Every value, whatever it is, maps to a stream built from the "PlaceHolder" Throwable.
     */
    override fun apply(value: Long): f_2<Any> {
        val callable = D7.a_2.f(Throwable("PlaceHolder"))
        return h_2<Any>(callable)
    }
}
