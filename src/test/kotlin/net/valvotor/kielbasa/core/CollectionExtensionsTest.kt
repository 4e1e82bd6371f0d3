/*
 * Checks the list helpers in this package against a fixed list. They cover index-keyed maps,
 * reading the element at an offset from the first or last match in both null-returning and
 * throwing forms, trimming a leading or trailing run, and index lookups that give null on a miss.
 */
package net.valvotor.kielbasa.core

import kotlin.js.ExperimentalJsExport
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

@OptIn(ExperimentalJsExport::class)
class CollectionExtensionsTest {
    /**
     * Indices run 0 to 3, and 6 sits at both 1 and 3, so first and last lookups give different
     * results.
     */
    private val numbers = listOf(5, 6, 7, 6)

    @Test
    fun toMapKeysElementsByIndex() {
        assertEquals(mapOf(0 to "a", 1 to "b"), listOf("a", "b").toMap())
    }

    @Test
    fun afterOrNullLooksForwardAndBackFromTheMatch() {
        assertEquals(7, numbers.afterFirstOrNull { it == 6 })
        assertEquals(6, numbers.afterFirstOrNull(-1) { it == 7 })
        assertEquals(7, numbers.afterLastOrNull(-1) { it == 6 })
        assertNull(numbers.afterFirstOrNull { it == 9 })
        assertNull(numbers.afterLastOrNull { it == 9 })
        // The last 6 is at index 3, so one step on is index 4, past the end, which yields null
        // rather than an exception.
        assertNull(numbers.afterLastOrNull { it == 6 })
    }

    @Test
    fun afterThrowsOnMissAndOutOfRange() {
        assertEquals(7, numbers.afterFirst { it == 6 })
        assertEquals(7, numbers.afterLast(-1) { it == 6 })
        val miss = "No element matched the given predicate."
        // A miss also throws IndexOutOfBoundsException, with this fixed message instead of a
        // bounds message.
        assertEquals(miss, assertFailsWith<IndexOutOfBoundsException> { numbers.afterFirst { it == 9 } }.message)
        assertEquals(miss, assertFailsWith<IndexOutOfBoundsException> { numbers.afterLast { it == 9 } }.message)
        assertEquals(
            "Index 4 is out of bounds for Collection of size 4",
            assertFailsWith<IndexOutOfBoundsException> { numbers.afterLast { it == 6 } }.message,
        )
        assertEquals(
            "Index -1 is out of bounds for Collection of size 4",
            assertFailsWith<IndexOutOfBoundsException> { numbers.afterFirst(-1) { it == 5 } }.message,
        )
    }

    @Test
    fun dropWhileRemovesOnlyTheEdgeRun() {
        // Only the leading 1 is removed, because the run stops at 2. The trailing 1 also matches
        // but is kept.
        assertEquals(listOf(2, 1), listOf(1, 2, 1).dropFirstWhile { it < 2 })
        assertEquals(listOf(1, 2), listOf(1, 2, 1).dropLastWhile { it < 2 })
        assertEquals(emptyList(), listOf(1, 1).dropFirstWhile { it < 2 })
    }

    @Test
    fun indexOrNullGivesIndexOrNullOnMiss() {
        assertEquals(1, numbers.indexOfFirstOrNull { it == 6 })
        assertEquals(3, numbers.indexOfLastOrNull { it == 6 })
        assertNull(numbers.indexOfFirstOrNull { it == 9 })
        assertNull(numbers.indexOfLastOrNull { it == 9 })
    }
}
