/*
 * No-op Editable callback matching TextChangedWatcher's afterChanged parameter type.
 */
package com.jaltelio.richtext.util

import android.text.Editable

class AfterTextChangedLambda: (Editable?) -> Unit {

    // Default no-op callback
    override fun invoke(s: Editable?) {

    }

}
