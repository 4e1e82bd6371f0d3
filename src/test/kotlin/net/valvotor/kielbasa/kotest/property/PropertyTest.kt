/*
 * Samples the Kotest Arb extensions and Generators with a fixed seed and checks the shape of what
 * they produce. This covers nullable values, sized lists and maps, sequences and flows bounded by
 * take, already-completed Deferred values, and encoded byte data.
 */
package net.valvotor.kielbasa.kotest.property

import io.kotest.property.Arb
import io.kotest.property.RandomSource
import io.kotest.property.arbitrary.constant
import io.kotest.property.arbitrary.int
import io.kotest.property.arbitrary.next
import io.kotest.property.arbitrary.string
import io.kotest.property.arbitrary.take
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import kotlin.time.ExperimentalTime

class PropertyTest {
    /**
     * Seed 42 makes every run draw the same samples, so these checks are repeatable.
     */
    private val rs = RandomSource.seeded(42L)

    @Test
    fun nullableGivesNullsAndValues() {
        val samples = Arb.int().nullable().take(100, rs).toList()
        assertTrue(null in samples && samples.any { it != null })
    }

    @Test
    fun listAndMapSizesStayInRange() {
        assertTrue(Arb.int().list(1..3).take(50, rs).all { it.size in 1..3 })
        // A pair of Arbs supplies the keys and values for maps sized 2 to 4.
        assertTrue((Arb.int() to Arb.string()).map(2..4).take(50, rs).all { it.size in 2..4 })
    }

    @Test
    fun sequenceAndFlowAreLazyAndBoundedByTake() = runBlocking {
        assertEquals(5, Arb.int().sequence().next(rs).take(5).toList().size)
        assertEquals(5, Arb.int().flow().next(rs).take(5).toList().size)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun deferredIsAlreadyCompletedWithTheValue() {
        val deferred = Arb.constant(7).deferred().next(rs)
        // getCompleted throws unless the Deferred is done, so completion is asserted first.
        assertTrue(deferred.isCompleted)
        assertEquals(7, deferred.getCompleted())
    }

    @OptIn(ExperimentalEncodingApi::class, ExperimentalTime::class)
    @Test
    fun generatorsGiveValidValues() {
        with(Generators) {
            listOf(string, int, long, double, boolean, instant, duration, localDate, localDateTime, byte)
                .forEach { assertNotNull(it.next(rs)) }
            assertTrue(byteArray.take(100, rs).all { it.size in 0..64 })
            // Each string must decode as standard Base64 to between 4 and 128 bytes.
            assertTrue(base64.take(20, rs).all { Base64.decode(it).size in 4..128 })
            // These strings use the URL-safe alphabet, so they are decoded with the matching
            // decoder.
            assertTrue(urlEncodedBase64.take(20, rs).all { Base64.UrlSafe.decode(it).size in 4..128 })
        }
    }
}
