/*
 * Lazily creates a view binding for a fragment and caches it until the fragment's view lifecycle
 * reaches onDestroy. The first read after a view is recreated binds again. It must be read only
 * while the fragment has a view, because requireView throws otherwise.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : ViewBinding>(private val clazz: Class<T>) : ReadOnlyProperty<Fragment, T> {

    /**
     * The cache is null before the first read and again after each view is destroyed.
     */
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        AppMethodBeat.i(34374)
        if (binding == null) {
            // binds through the generated static bind(View) and drops the binding when the view is destroyed
            @Suppress("UNCHECKED_CAST")
            binding = clazz.getMethod("bind", View::class.java)
                .invoke(null, thisRef.requireView()) as T

            // The observer is added only on the read that creates the binding, so each view
            // instance gets one observer.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    AppMethodBeat.i(34236)
                    binding = null
                    AppMethodBeat.o(34236)
                }
            })
        }
        AppMethodBeat.o(34374)
        return binding!!
    }
}
