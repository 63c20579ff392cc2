/*
 * Supplies the calling thread's ThreadLocalRandom as this source's generator.
 */
package random

import app.util3.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadRandomSource : RandomSource() {
	
	override fun createRandom(): Random {
		return ThreadLocalRandom.current()
	}
}
