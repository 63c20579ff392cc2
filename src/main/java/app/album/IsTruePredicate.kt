package app.album

object IsTruePredicate : B7.g_2<Boolean> {
    override fun f(value: Boolean?): Boolean {
        // Lets only true through. A null value throws NullPointerException.
        return value!!
    }
}
