package net.valvotor.kielbasa.coroutines

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlin.jvm.internal.Ref

/**
 * Adds each value to the shared buffer and, once the buffer holds at least [chunkSize]
 * values, emits it as a flow and starts a new, empty buffer.
 */
internal class ChunkedFlowCollector<T>(
    private val buffer: Ref.ObjectRef<List<T>>,
    private val chunkSize: Int,
    private val flowCollector: FlowCollector<Flow<T>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Builds a new list, so a chunk already emitted is never changed by later values.
        buffer.element = buffer.element + listOf(value)
        if (buffer.element.size >= chunkSize) {
            flowCollector.emit(buffer.element.asFlow())
            // Cleared only after emit returns; if emit throws, the chunk stays buffered.
            buffer.element = emptyList()
        }
    }
}
