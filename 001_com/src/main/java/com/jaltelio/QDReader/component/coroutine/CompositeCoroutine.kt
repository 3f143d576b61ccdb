/*
 * Groups Coroutine handles so they can be cancelled together. Every change to the backing HashSet
 * is made under this object's lock. The set is created on the first add, dropped by clear, and
 * created again by any later add. delete only forgets a member, remove forgets it and then cancels
 * it, and clear cancels every member it detached.
 */
package com.jaltelio.QDReader.component.coroutine

import com.tencent.matrix.trace.core.AppMethodBeat

class CompositeCoroutine {

    /**
     * Null before the first add and after clear; size reads null as 0.
     */
    private var resources: HashSet<Coroutine<*>>? = null

    fun add(coroutine: Coroutine<*>): Boolean {
        AppMethodBeat.i(140624)
        return synchronized(this) {
            val resources = this.resources ?: HashSet<Coroutine<*>>().apply { this@CompositeCoroutine.resources = this }
            resources.add(coroutine)
        }.apply { AppMethodBeat.o(140624) }
    }

    fun addAll(vararg coroutines: Coroutine<*>): Boolean {
        AppMethodBeat.i(140627)
        return synchronized(this) {
            val resources = this.resources ?: HashSet<Coroutine<*>>().apply { this@CompositeCoroutine.resources = this }
            var result = true
            // Stops at the first coroutine already in the set, so items after it are not added;
            // e.g. adding (a, b, c) when b is present adds a, skips b and c, and returns false.
            for (item in coroutines) {
                if (!resources.add(item)) {
                    result = false
                    break
                }
            }
            result
        }.apply { AppMethodBeat.o(140627) }
    }

    fun clear() {
        AppMethodBeat.i(140633)
        // The set is swapped out under the lock but cancelled after the lock is released, so
        // cancel() never runs while this lock is held and concurrent adds go to a new set.
        val resources = synchronized(this) {
            val resources = this.resources
            this.resources = null
            resources
        }
        resources?.forEach {
            it.cancel()
        }
        AppMethodBeat.o(140633)
    }

    fun delete(coroutine: Coroutine<*>): Boolean {
        AppMethodBeat.i(140631)
        return synchronized(this) {
            resources?.remove(coroutine) ?: false
        }.apply { AppMethodBeat.o(140631) }
    }

    val size: Int
        get() {
            AppMethodBeat.i(140620)
            return (resources?.size ?: 0).apply { AppMethodBeat.o(140620) }
        }

    val isEmpty: Boolean
        get() {
            AppMethodBeat.i(140622)
            return (size == 0).apply { AppMethodBeat.o(140622) }
        }

    fun remove(coroutine: Coroutine<*>): Boolean {
        AppMethodBeat.i(140629)
        if (delete(coroutine)) {
            coroutine.cancel()
            return true.apply { AppMethodBeat.o(140629) }
        }
        return false.apply { AppMethodBeat.o(140629) }
    }

    constructor()

    constructor(vararg coroutines: Coroutine<*>) {
        AppMethodBeat.i(140635)
        resources = hashSetOf(*coroutines)
        AppMethodBeat.o(140635)
    }

    constructor(coroutines: Iterable<Coroutine<*>>) {
        AppMethodBeat.i(140636)
        resources = HashSet()
        for (item in coroutines) {
            resources?.add(item)
        }
        AppMethodBeat.o(140636)
    }
}
