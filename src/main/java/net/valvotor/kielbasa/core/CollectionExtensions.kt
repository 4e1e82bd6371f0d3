/*
 * Extension functions that copy a Collection to a list, find the first or last element matching a
 * predicate, and step a given distance from it, trim leading or trailing matching runs, or return
 * nullable indices. The OrNull variants return null where the others throw
 * IndexOutOfBoundsException.
 */
package net.valvotor.kielbasa.core

import kotlin.js.ExperimentalJsExport

fun <E> Collection<E>.toMap(): Map<Int, E> {
    // Keys are iteration positions, so [a, b] becomes {0=a, 1=b}.
    return withIndex().associate { it.index to it.value }
}

@ExperimentalJsExport
fun <E> Collection<E>.afterFirstOrNull(
    distance: Int = 1,
    predicate: (E) -> Boolean = { true }
): E? {
    val list = toList()
    val index = list.indexOfFirst(predicate)
    // With [1, 2, 3], predicate it == 2 and distance 1, this returns 3; a negative distance looks
    // backward, and getOrNull turns any out-of-range step into null.
    return if (index == -1) null else list.getOrNull(index + distance)
}

@ExperimentalJsExport
fun <E> Collection<E>.afterLastOrNull(
    distance: Int = 1,
    predicate: (E) -> Boolean = { true }
): E? {
    val list = toList()
    val idx = list.indexOfLast(predicate)
    return if (idx == -1) null else list.getOrNull(idx + distance)
}

@ExperimentalJsExport
fun <E> Collection<E>.afterLast(
    distance: Int = 1,
    predicate: (E) -> Boolean = { true }
): E {
    val list = toList()
    val idx = list.indexOfLast(predicate)
    // Separate throws tell "no match" apart from a step past either end.
    if (idx == -1) throw IndexOutOfBoundsException("No element matched the given predicate.")
    return list.getOrNull(idx + distance)
        ?: throw IndexOutOfBoundsException("Index ${idx + distance} is out of bounds for Collection of size ${list.size}")
}

@ExperimentalJsExport
fun <E> Collection<E>.afterFirst(
    distance: Int = 1,
    predicate: (E) -> Boolean = { true }
): E {
    val list = toList()
    val idx = list.indexOfFirst(predicate)
    if (idx == -1) throw IndexOutOfBoundsException("No element matched the given predicate.")
    return list.getOrNull(idx + distance)
        ?: throw IndexOutOfBoundsException("Index ${idx + distance} is out of bounds for Collection of size ${list.size}")
}

fun <E> Collection<E>.dropFirstWhile(
    predicate: (E) -> Boolean
): List<E> {
    val list = toList()
    val idx = list.indexOfFirst { !predicate(it) }
    // If every element matches, indexOfFirst yields -1 and the result is empty.
    return if (idx == -1) emptyList() else list.subList(fromIndex = idx, toIndex = list.size)
}

fun <E> Collection<E>.dropLastWhile(
    predicate: (E) -> Boolean
): List<E> {
    // Reversing twice reuses the leading trim to remove a trailing run.
    return reversed().dropFirstWhile(predicate).reversed()
}

@ExperimentalJsExport
fun <E> Collection<E>.indexOfFirstOrNull (predicate: (E) -> Boolean): Int? {
    // A miss of -1 becomes null.
    return indexOfFirst(predicate).takeIf { it != -1 }
}

@ExperimentalJsExport
fun <E> Collection<E>.indexOfLastOrNull (predicate: (E) -> Boolean): Int? {
    return indexOfLast(predicate).takeIf { it != -1 }
}
