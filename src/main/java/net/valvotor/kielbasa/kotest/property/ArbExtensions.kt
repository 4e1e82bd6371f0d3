/*
 * Kotest Arb extensions that turn generated values into nullable, list, map, lazy sequence, flow
 * and already completed deferred forms, so tests can build container-shaped inputs from any
 * existing generator.
 */
package net.valvotor.kielbasa.kotest.property

import io.kotest.property.Arb
import io.kotest.property.arbitrary.arbitrary
import io.kotest.property.arbitrary.list
import io.kotest.property.arbitrary.map
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

/**
 * Generates a possibly null value of [A].
 */
fun <A> Arb<A>.nullable(): Arb<A?> =
    arbitrary { if (it.random.nextBoolean()) this@nullable.bind() else null }

fun <A> Arb<A>.list(range: IntRange = 0..10): Arb<List<A>> =
    Arb.list(this, range)
/**
 * The range's first and last become the minimum and maximum map size, so the default 0..10 gives
 * maps of up to ten entries.
 */
fun <A, B> Pair<Arb<A>, Arb<B>>.map(range: IntRange = 0..10): Arb<Map<A, B>> =
    Arb.map(first, second, range.first, range.last)
/**
 * Each result is a lazy sequence drawn from this arb with the same random source as the enclosing
 * sample.
 */
fun <A> Arb<A>.sequence(): Arb<Sequence<A>> =
    arbitrary { rs -> generate(rs).map { it.value } }

/**
 * Builds on sequence(), so the flow emits values lazily as they are collected.
 */
fun <A> Arb<A>.flow(): Arb<Flow<A>> =
    this.sequence().map { it.asFlow() }

/**
 * The deferred is already completed, so await returns at once.
 */
fun <A> Arb<A>.deferred(): Arb<Deferred<A>> =
    map { CompletableDeferred(it) }
