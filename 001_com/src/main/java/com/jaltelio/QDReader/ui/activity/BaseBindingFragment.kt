/*
 * Fragment base that inflates its ViewBinding by reflection from the subclass's type argument and
 * drops it when the view lifecycle is destroyed. As a result, binding is usable only from
 * onCreateView until the view's destruction.
 */
package com.jaltelio.QDReader.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.tencent.matrix.trace.core.AppMethodBeat
import java.lang.reflect.ParameterizedType

abstract class BaseBindingFragment<T : ViewBinding> : BasePagerFragment() {
    private var _binding: T? = null
    /**
     * Reading binding outside that window throws NullPointerException through the !! assertion.
     */
    protected val binding: T
        get() {
            return _binding!!
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This cast throws ClassCastException when the direct superclass carries no type argument.
        val parameterizedType = javaClass.genericSuperclass as ParameterizedType
        val type = parameterizedType.actualTypeArguments[0] as Class<T>
        val method = type.getMethod(
            "inflate", LayoutInflater::class.java,
            ViewGroup::class.java, Boolean::class.java
        )
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = method.invoke(null, layoutInflater, container, false) as T
        // Observing the view lifecycle, not the fragment's, releases the view tree while the
        // fragment instance may live on.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                AppMethodBeat.i(36471)
                _binding = null
                AppMethodBeat.o(36471)
            }
        })
        return binding.root
    }

    /**
     * No layout resource id is given; the view comes from the binding.
     */
    override fun getLayoutId(): Int {
        return 0
    }
}
