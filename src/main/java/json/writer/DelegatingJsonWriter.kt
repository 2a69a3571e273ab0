/*
 * Wraps another g_2, and each override forwards its call to it unchanged, including close(). Each
 * forwarding method uses apply, so it returns this wrapper rather than the delegate's result,
 * which keeps chained calls on the wrapper.
 */
package json.writer

import Q6.e_2
import Q6.g_2
import java.io.IOException
import java.util.LinkedHashMap

internal class DelegatingJsonWriter(val delegate: g_2) : g_2 {

    val entries = LinkedHashMap<Any, Any>()

    /**
     * The delegate's return value is discarded, so even if it returned another writer, the chain
     * continues on this wrapper.
     */
    override fun A(value: String): g_2 = apply {
        delegate.A(value)
    }

    override fun J(value: Boolean): g_2 = apply {
        delegate.J(value)
    }

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    override fun e(): g_2 = apply {
        delegate.e()
    }

    override fun g(): g_2 = apply {
        delegate.g()
    }

    override fun h(): g_2 = apply {
        delegate.h()
    }

    override fun i(): g_2 = apply {
        delegate.i()
    }

    override fun k0(): g_2 = apply {
        delegate.k0()
    }

    override fun m0(value: e_2): g_2 = apply {
        delegate.m0(value)
    }

    override fun o0(name: String?): g_2 = apply {
        delegate.o0(name)
    }

    override fun q(value: Long): g_2 = apply {
        delegate.q(value)
    }

    override fun r(value: Int): g_2 = apply {
        delegate.r(value)
    }

    override fun w(value: Double): g_2 = apply {
        delegate.w(value)
    }
}
