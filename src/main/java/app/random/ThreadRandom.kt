package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadRandom : kotlin.random.AbstractPlatformRandom() {
    /**
     * Fetched on every access so each calling thread draws from its own generator instead of
     * sharing one instance.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()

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
