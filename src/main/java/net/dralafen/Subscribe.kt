package net.dralafen

/**
 * Marks a presenter method that ResponseDispatcher calls with a response of its parameter's class.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Subscribe
