/*
 * Wraps a scheduler as a keyed element whose key is its companion Key. Keyed lookup and removal
 * delegate to m_2.a_2.a_3. Combining with j_2.a returns this unchanged, while any other value
 * folds this in, and d applies the operation once.
 */
package app.graphql.executor

import N6.j_2
import N6.m_2
import N6.n_2
import rd.J_2
import wd.c_2

class DispatcherContextElement(
    dispatcher: J_2,
    scheduler: c_2
) : m_2.a_2 {
    val scheduler: c_2 = scheduler

    override fun a(key: m_2.b_2<*>): m_2 {
        return m_2.a_2.a_3.b(this, key)
    }

    override fun b(context: m_2): m_2 {
        return if (context == j_2.a) this
        else context.d(this, n_2.d) as m_2
    }

    override fun <E : m_2.a_2> c(key: m_2.b_2<E>): E? {
        return m_2.a_2.a_3.a(this, key)
    }

    override fun d(initial: m_2, operation: n_2): Any? {
        return operation.invoke(initial, this)
    }

    override fun getKey(): m_2.b_2<*> {
        return Key
    }

    companion object Key : m_2.b_2<DispatcherContextElement> {
    }
}
