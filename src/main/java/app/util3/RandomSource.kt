/*
 * Gives each thread its own java.util.Random through a ThreadLocal. Each generator is created on
 * that thread's first use, so randomImpl never shares one generator across threads.
 */
package app.util3

import java.util.Random

class RandomSource : BaseRandom() {
   
    private val randomHolder: RandomThreadLocal = RandomThreadLocal()

    /**
     * The cast is needed because the ThreadLocal is typed Random?, though initialValue always
     * supplies one.
     */
    override val randomImpl: Random get() = randomHolder.get() as Random

    
    private class RandomThreadLocal : ThreadLocal<Random?>() {
        public override fun initialValue(): Random? {
            return Random()
        }
    }
}
