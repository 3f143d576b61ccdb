/*
 * No-op callback matching TextChangedWatcher's beforeChanged parameter type.
 */
package com.jaltelio.richtext.util

class BeforeTextChangedLambda: (CharSequence?, Int, Int, Int) -> Unit {

    // Default no-op callback
    override fun invoke(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

}
