/*
 * Gives activities a ViewBinding inflated by reflection from the subclass's type argument, plus a
 * main-thread coroutine scope bound to the activity's life.
 */
package com.jaltelio.QDReader.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.tencent.matrix.trace.core.AppMethodBeat
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseBindingActivity<T : ViewBinding>() : BaseActivity() {

    lateinit var binding: T
        protected set

    protected val scope: CoroutineScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the direct superclass is inspected; if it names no type argument, binding is never
        // set and reading it throws.
        val parameterizedType = javaClass.genericSuperclass
        if (parameterizedType is ParameterizedType) {
            // The binding class's static inflate(LayoutInflater) is called with a null receiver.
            val type = parameterizedType.actualTypeArguments[0] as Class<T>
            val method = type.getMethod("inflate", LayoutInflater::class.java)
            binding = method.invoke(null, layoutInflater) as T
            setContentView(binding.root)
        }
        configActivityData(this, HashMap())
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops coroutines launched in scope once the activity is destroyed.
        scope.cancel()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
