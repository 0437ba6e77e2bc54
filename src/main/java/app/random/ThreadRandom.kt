/*
 * Adapts the JVM's ThreadLocalRandom to Kotlin's Random API. Each call fetches the calling
 * thread's own generator, so threads sharing one instance never share generator state.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadRandom : kotlin.random.Random() {
    val impl: Random
        get() = ThreadLocalRandom.current()

    /**
     * Keeps the top bitCount bits of a random int; for example, 8 gives 0..255. The mask is 0 when
     * bitCount is 0, so the result is 0 instead of the full int that a shift of 32 would leave.
     */
    override fun nextBits(bitCount: Int): Int = impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
