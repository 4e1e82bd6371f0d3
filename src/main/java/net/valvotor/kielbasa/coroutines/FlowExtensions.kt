package net.valvotor.kielbasa.coroutines

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flow

/**
 * Splits a Flow into a Flow of Flows, each containing up to [chunkSize] elements.
 * This allows processing Flows in batches, similar to chunked for Lists.
 *
 * @param chunkSize Maximum size of each inner chunk. Must be greater than 0.
 * @return Flow emitting Flows, each with at most [chunkSize] elements and buffered internally.
 * @throws IllegalArgumentException if chunkSize <= 0.
 *
 * This operation:
 *  - Buffers elements from the upstream until [chunkSize] elements have been collected.
 *  - Emits an inner Flow containing the chunk.
 *  - Clears the buffer and starts the next chunk.
 *  - Emits any remaining elements at the end of the Flow.
 */
suspend fun <T> Flow<T>.chunked(chunkSize: Int): Flow<Flow<T>> {
    // Checked when chunked is called, before any collection, so a bad size fails at once.
    require(chunkSize > 0) { "chunkSize must be greater than zero" }

    return flow {
        var buffer = emptyList<T>()

        this@chunked.collect { value ->
            buffer = buffer + listOf(value)
            if (buffer.size >= chunkSize) {
                // Appending builds a new list, so this list is never changed afterward and each
                // inner Flow keeps its own chunk.
                emit(buffer.asFlow())
                buffer = emptyList()
            }
        }

        // Emits the trailing partial chunk. For example, 5 elements with chunkSize 2 give sizes 2,
        // 2, 1. An empty upstream emits nothing.
        if (buffer.isNotEmpty()) {
            emit(buffer.asFlow())
        }
    }
}
