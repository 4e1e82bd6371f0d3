/*
 * Runs the flow and coroutine helpers inside runBlocking. They cover chunking a flow, building
 * endless flows from a block or from a seed that is fed back in, and a runCatching variant that
 * keeps failures in a Result but lets cancellation through.
 */
package net.valvotor.kielbasa.coroutines

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class CoroutinesTest {
    @Test
    fun chunkedSplitsIntoChunksWithTrailingRest() = runBlocking {
        val chunks = flowOf(1, 2, 3, 4, 5).chunked(2).map { it.toList() }.toList()
        assertEquals(listOf(listOf(1, 2), listOf(3, 4), listOf(5)), chunks)
        assertEquals(emptyList(), emptyFlow<Int>().chunked(2).toList())
        // The bad size fails as soon as chunked is called, since this flow is never collected.
        assertFailsWith<IllegalArgumentException> { flowOf(1).chunked(0) }
        // Makes runBlocking, and so the test, return Unit instead of the last assertion's result.
        Unit
    }

    @Test
    fun repeatAsFlowCallsBlockOncePerElementTaken() = runBlocking {
        var counter = 0
        assertEquals(listOf(0, 1, 2), repeatAsFlow { counter++ }.take(3).toList())
        // Taking three values means exactly three calls, so the block is not run ahead of demand.
        assertEquals(3, counter)
    }

    @Test
    fun repeatAsFlowFromInitialRestartsOnEachCollection() = runBlocking {
        val flow = repeatAsFlow(1) { it * 2 }
        assertEquals(listOf(1, 2, 4), flow.take(3).toList())
        // Collecting the same flow again starts over from 1, so its state does not carry across
        // collections.
        assertEquals(listOf(1, 2, 4), flow.take(3).toList())
        assertEquals(listOf(2, 4, 8), repeatAsFlow(1, skipInitial = true) { it * 2 }.take(3).toList())
    }

    @Test
    fun coRunCatchingCapturesFailuresButRethrowsCancellation() = runBlocking {
        assertEquals(Result.success(3), "abc".coRunCatching { length })
        assertEquals(Result.success(42), coRunCatching { 42 })
        val failure = coRunCatching { error("boom") }.exceptionOrNull()
        assertTrue(failure is IllegalStateException && failure.message == "boom")
        assertFailsWith<CancellationException> { coRunCatching { throw CancellationException("stop") } }
        assertFailsWith<CancellationException> { "abc".coRunCatching { throw CancellationException(this) } }
        Unit
    }
}
