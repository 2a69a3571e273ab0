package app.net.body

import bytes.ByteUtils
import bytes.PacketBuffer
import flushing.flushIfNeeded
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.readPacket

/**
 * Copies the origin channel of [body] into this writer's channel while saving every packet,
 * then completes [writer]'s saved bytes with the whole body.
 */
@OptIn(InternalAPI::class)
internal suspend fun WriterScope.BodyCopyLambda(
    body: CachedBody,
    writer: CachedBody.CachedBodyWriter
) {
    val origin = body.origin
    val saved = PacketBuffer()
    try {
        while (!origin.isClosedForRead) {
            // Waiting for at least one byte when the buffer is empty keeps the loop from reading
            // empty packets over and over.
            if (origin.readBuffer.buffer.size.toInt() == 0) origin.awaitContent(1)
            val packet = origin.readPacket(origin.readBuffer.buffer.size.toInt())
            try {
                if (!channel.isClosedForWrite) {
                    // peek forwards a copy, so the packet itself stays whole for saving below.
                    channel.writeBuffer.transferFrom(packet.peek())
                    channel.flushIfNeeded()
                    channel.flush()
                }
            } catch (ignored: Exception) {
                // Failures while forwarding to the reader are ignored; the body is still saved.
            }
            // Bytes are saved whether or not forwarding worked, so later readers get the full body
            // even after the first reader's channel is cancelled.
            saved.transferFrom(packet)
        }
        val cause = origin.closedCause
        // If the origin closed with an error, the partial body is not published as complete.
        if (cause != null) throw cause
        writer.chunks.complete(ByteUtils.readByteArray(saved.buffer, -1))
    } catch (cause: Throwable) {
        // Waiters on chunks see the same failure, and the copy job still fails.
        writer.chunks.completeExceptionally(cause)
        throw cause
    }
}
