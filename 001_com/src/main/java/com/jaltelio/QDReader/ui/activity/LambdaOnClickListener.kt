/*
 * Adapts a Kotlin lambda to a View click listener, passing the clicked view.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View

class LambdaOnClickListener(private val callback: (View?) -> Unit) : View.OnClickListener{
    override fun onClick(v: View?) {
        callback.invoke(v)
    }
}
