package app.net.body

import channels.WriterJob
import coroutines.ChunkChannel
import coroutines.ChunkChannelFactory
import coroutines.GlobalScope
import coroutines.MainDispatcher
import io.ktor.client.plugins.internal.SaveBodyAbandonedReadException
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writer
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Represents a cached HTTP response body that allows reading its content multiple times.
 *
 * @property origin The original HTTP response channel.
 */
class CachedBody(val origin: ByteReadChannel) {

    /**
     * Holds the [CachedBodyWriter] once copying of the body has started.
     */
    @Volatile
    private var content: Any? = null

    /**
     * Opens a read channel for the cached body.
     *
     * If the content is not already cached, it starts a coroutine to copy the body content
     * and cache it for future reads.
     *
     * @return A channel for reading the cached body content.
     */
    fun openBody(): ByteReadChannel {
        // An origin that has already failed throws here, before any copy is started.
        origin.closedCause?.let { cause -> throw cause } // Throw exception if the origin channel encountered an error.

        var current = content
        if (current == null) { // No cached content yet, so create a new writer and start copying.
            val newWriter = CachedBodyWriter()
            while (true) {
                // Only the caller whose compareAndSet succeeds starts the copy and receives the
                // live channel.
                synchronized(newWriter) {
                if (contentUpdater.compareAndSet(this, null, newWriter)) {
                    // Start a coroutine to copy the body content into the writer's channel.
                    newWriter.writerJob = GlobalScope.writer(MainDispatcher.dispatcher) {
                        BodyCopyLambda(this@CachedBody, newWriter)
                    }

                    return newWriter.writerJob.channel
                }
                }
                // Another caller installed its writer first, so this caller uses that writer
                // instead of starting a second copy.
                if (contentUpdater.get(this) != null) {
                    break
                }
            }
            current = content
        }

        // Later reads stop the first reader's unfinished copy and replay the saved bytes.
        return GlobalScope.writer {
            val cached = current!! as CachedBodyWriter
            // A running first copy loses its reader's channel. Copying skips a closed channel but
            // keeps saving bytes, so the await below still completes.
            // Waits until the first caller has assigned writerJob.
            synchronized(cached) {}
            if (!cached.writerJob.job.isCompleted) {
                cached.writerJob.channel.cancel(SaveBodyAbandonedReadException())
            }
            // Waits until the whole body has been saved, then replays it from the start.
            val bytes = cached.chunks.await()
            channel.writeFully(bytes, 0, bytes.size)
        }.channel
    }

    // The writer is used to store the cached body content.
    inner class CachedBodyWriter {
        // Completed with the whole body once copying has finished.
        val chunks: ChunkChannel<ByteArray> = ChunkChannelFactory.create()
        // Job associated with the coroutine that writes the body content.
        lateinit var writerJob: WriterJob
    }

    /**
     * The updater finds the field by the name "content" and needs it to be volatile, so renaming
     * the field breaks this at runtime.
     */
    companion object {
        // Atomic updater for the content field.
        @JvmField
        val contentUpdater: AtomicReferenceFieldUpdater<CachedBody, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                CachedBody::class.java,
                Any::class.java,
                "content"
            )
    }
}
