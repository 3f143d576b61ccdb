/*
 * No-op callback matching TextChangedWatcher's onChanged parameter type.
 */
package com.jaltelio.richtext.util

class OnTextChangedLambda: (CharSequence?, Int, Int, Int) -> Unit {

    // Default no-op callback
    override fun invoke(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
